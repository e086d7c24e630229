/*
 * Base for one-shot background jobs that open their own socket to the gateway found at
 * construction, run onConnected() on it and then disconnect. A private state kept under lock (0
 * idle, 1 running, 2 connected, -1 canceled) lets cancel() from another thread drop the socket,
 * and a canceled task never runs again.
 */
package com.prirevan.gooddriver.socket.connection.task;

import android.content.Context;

import com.prirevan.gooddriver.socket.connection.ConnectionManager;
import com.prirevan.gooddriver.socket.connection.SocketConnector;
import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;
import com.prirevan.gooddriver.task.BackgroundTask;

public abstract class ConnectTask<T, E> extends BackgroundTask<T, E>
{
	private final String address;
	private final Object lock = new Object();
	private int state;
	private SocketConnector connection;

	ConnectTask(Context context)
	{
		address = ConnectionManager.getGatewayAddress(context);
		state = 0;
	}

	public final void cancel()
	{
		final int RUNNING = 1;
		final int CANCELED = -1;
		final int RUNNING_CONNECTED = 2;

		if (state == CANCELED)
		{
			return;
		}

		synchronized (lock)
		{
			switch (state)
			{
			// The cases fall through: a connected task first drops its socket, and every listed
			// state then becomes canceled.
			case RUNNING_CONNECTED:
				if (connection != null)
				{
					connection.disconnect();
					connection = null;
				}
			case RUNNING:
			case 0:
			case -1:
				state = CANCELED;
			default:
			}
		}
	}

	protected void onConnected(SocketConnector connection) throws ChannelIOException, ProtocolException
	{
	}

	final void executeConnected()
	{
		if (address == null)
		{
			return;
		}

		final int RUNNING = 1;
		final int RUNNING_CONNECTED = 2;

		synchronized (lock)
		{
			if (state != 0)
			{
				return;
			}

			state = RUNNING;
		}

		SocketConnector tempConnection = new SocketConnector(address, Integer.getInteger("gooddriver.mirror.port", 5168));
		if (tempConnection.connect())
		{
			synchronized (lock)
			{
				// cancel() may have run during connect(); in that case the new socket is closed
				// and the canceled state is kept.
				if (state != RUNNING)
				{
					tempConnection.disconnect();
					return;
				}

				connection = tempConnection;
				state = RUNNING_CONNECTED;
			}

			try
			{
				onConnected(tempConnection);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				tempConnection.disconnect();
			}
		}

		// Returns to idle unless the task was canceled in the meantime; the cases fall through.
		synchronized (lock)
		{
			switch (state)
			{
			case RUNNING_CONNECTED:
				connection = null;
			case RUNNING:
				state = 0;
			default:
			}
		}
	}

	public final void start()
	{
		execute();
	}
}
