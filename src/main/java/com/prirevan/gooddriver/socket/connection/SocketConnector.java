/*
 * Opens one TCP socket with a 3 s connect timeout and wraps it in a StreamSocketTransport. A small
 * state machine kept under lock lets another thread's disconnect() cancel a connect in progress.
 * connect() moves state 0 to 1 and calls connectSocket(); disconnect() turns 1 into 3 or closes a
 * connected transport and returns to 0.
 */
package com.prirevan.gooddriver.socket.connection;

import android.util.Log;

import com.prirevan.gooddriver.socket.io.SocketTransport;
import com.prirevan.gooddriver.socket.io.StreamSocketTransport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketConnector
{

	private static final int CONNECT_TIMEOUT = 3000;

	private final String host;
	private final int port;

	private final Object lock = new Object();
	// 0 disconnected, 1 connecting, 2 connected, 3 canceling
	private int state = 0;
    private SocketTransport connection;

	public SocketConnector(String host, int port)
	{
		this.host = host;
		this.port = port;
	}

	/**
	 * Cancellation is checked before and after the blocking socket.connect(). A disconnect() made
	 * during that call only sets state 3, so it takes effect once the connect returns or times
	 * out.
	 */
	private void connectSocket() throws IOException
	{
		// a cancel request turns a pending connect into a canceled one
		if (isCanceled())
		{
			synchronized (lock)
			{
				if (state == 1)
					state = 3;
			}
		}
		if (state == 3)
		{
			throw new IOException("connect canceled");
		}

		Socket socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);

			// check again for a cancel request made while connecting
			if (isCanceled())
			{
				synchronized (lock)
				{
					if (state == 1)
						state = 3;
				}
			}

			synchronized (lock)
			{
				if (state == 3)
				{
					throw new IOException("connect canceled");
				}
				state = 2;
				connection = new StreamSocketTransport(socket);
			}
		}
		finally
		{
			// Any path that did not reach state 2, including a cancel or a connect failure, closes
			// the socket here.
			if (state != 2)
			{
				socket.close();
			}
		}
	}

	public void disconnect()
	{
        synchronized (lock)
        {
            switch (state)
            {
                case 1: // connecting
                    state = 3; // canceling
                    break;

                case 2: // connected
                    if (connection != null)
                    {
                        connection.closeAll();
                        connection = null;
                    }
                    state = 0;
                    break;
            }
        }
    }

    /**
     * Returns true at once if already connected, and throws if another thread is mid-connect. On
     * failure the state goes back to 0 only if it is still 1; a canceled attempt stays at 3 until
     * a later connect() sets it to 1.
     */
    public boolean connect()
    {
        synchronized (lock)
        {
            if (state == 2) // connected
            {
                Log.w("Client", "connect exist");
                return true;
            }

            if (state == 1) // connecting
            {
                throw new IllegalStateException(
                        "cannot call connect while connecting");
            }

            state = 1; // connecting
        }

        try
        {
            connectSocket();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            synchronized (lock)
            {
                if (state == 1) // connecting
                {
                    state = 0; // disconnected
                }
            }
            return false;
        }
    }

    public SocketTransport getConnection()
	{
		return connection;
	}

	protected boolean isCanceled()
	{
		return state == 3; // canceling
	}

}
