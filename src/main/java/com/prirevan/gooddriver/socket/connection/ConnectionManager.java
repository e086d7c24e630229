/*
 * Keeps one socket link to the Wi-Fi gateway and feeds it queued FileCommands. start() launches a
 * ConnectWorker thread that calls connect() to find the gateway and open a socket, then calls
 * runSendLoop() to send queued items; other threads add work with send() and stop everything with
 * close(). The worker shares the state, connector and queue, and changes them under lock. Listener
 * and callback notices go through a Handler bound to the main looper, so they run on the UI
 * thread.
 */
package com.prirevan.gooddriver.socket.connection;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prirevan.gooddriver.socket.command.FileCommand;
import com.prirevan.gooddriver.socket.io.SocketTransport;
import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;

import java.util.ArrayList;
import java.util.List;

public class ConnectionManager
{
	/**
	 * Lifecycle: OPEN until a worker claims it, RUNNING while it looks for a socket, CONNECTED
	 * while sending, and CLOSED after close(); no code moves a manager out of CLOSED.
	 */
	public static final int MANAGER_STATE_CLOSED = -1;
	public static final int MANAGER_STATE_OPEN = 0;
	public static final int MANAGER_STATE_RUNNING = 1;
	public static final int MANAGER_STATE_CONNECTED = 2;

	static class Sender
	{
		private SocketTransport connection;

		Sender(SocketTransport connection)
		{
			this.connection = connection;
		}

		private void send(FileCommand request) throws ChannelIOException,
				ProtocolException
		{
            connection.sendCommand(request);
		}

	}

	private Context context;
	final Object lock = new Object();
	int state = MANAGER_STATE_OPEN;
	SocketConnector connector = null;
	/**
	 * Pending sends in FIFO order, guarded by lock: send() appends and runSendLoop removes from
	 * index 0.
	 */
	private List<QueuedSend> sendQueue;

	private ConnectHandler handler;
	private ConnectListener listener;

	public ConnectionManager(Context context)
	{
		this.sendQueue = new ArrayList<>();
		this.context = context;
		state = MANAGER_STATE_OPEN;
		handler = new ConnectHandler();
	}

	private Context getContext()
	{
		return context;
	}

	/**
	 * Polls every 100 ms until the DHCP info yields a server address, and returns null once the
	 * state is no longer RUNNING, for example after close().
	 */
	private String waitForGatewayAddress()
	{
		String gateway;
		int state;

		for (;;)
		{
			gateway = getGatewayAddress(getContext());
			if (gateway != null)
			{
				break;
			}

			// double check
			state = this.state;
			if (state != MANAGER_STATE_RUNNING)
			{
				break;
			}

			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		return gateway;
	}

	private void notifyConnectStart()
	{
		handler.postConnectStart(listener);
	}

	void notifyConnectResult(int error)
	{
		handler.postConnectResult(listener, error);
	}

	/**
	 * Runs on the worker thread and retries the gateway lookup and a socket connect while the
	 * state stays RUNNING. It posts error 1 when the lookup is abandoned and error 2 when no
	 * socket results. On success it returns the socket with no result notice, because
	 * ConnectWorker posts 0 itself.
	 */
	final SocketConnector connect()
	{
		SocketConnector tempConnection = null;
		int error;

		notifyConnectStart();
		while (state == MANAGER_STATE_RUNNING)
		{
			String wifiAddr = waitForGatewayAddress();
			if (state != MANAGER_STATE_RUNNING || wifiAddr == null)
			{
				error = 1;
				notifyConnectResult(error);
				return null;
			}

			tempConnection = new SocketConnector(wifiAddr, Integer.getInteger("gooddriver.mirror.port", 5168));
			if (tempConnection.connect())
				break;

            tempConnection = null;
		}

		if (tempConnection == null)
		{
			error = 2;
			notifyConnectResult(error);
			return null;
		}

		return tempConnection;
	}

	/**
	 * While CONNECTED, drains the queue, then waits up to 1 s on lock so that send() or close()
	 * can wake it early. Items are taken under lock but sent outside it, so send() never waits on
	 * network I/O. Send errors propagate to ConnectWorker, which drops the connector.
	 */
	void runSendLoop(final Sender sender) throws ChannelIOException,
			ProtocolException
	{
		QueuedSend queuedSend;
		for (;;)
        {
			if (state != MANAGER_STATE_CONNECTED)
				return;

			for (;;)
            {
				synchronized (lock)
				{
					if (sendQueue.isEmpty())
					{
						queuedSend = null;
					}
					else
					{
						queuedSend = sendQueue.remove(0);
					}
				}

				if (queuedSend == null)
				{
					break;
				}

				// The finally makes sure each posted start is matched by a stop, even when sending
				// throws.
				handler.postSendStart(queuedSend);
				try
				{
					sender.send(queuedSend.request);
				}
				finally
				{
					handler.postSendStop(queuedSend);
				}

				if (state != MANAGER_STATE_CONNECTED)
				{
					break;
				}
			}

			synchronized (lock)
			{
				try
				{
					lock.wait(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public void setListener(final ConnectListener listener)
	{
		this.listener = listener;
	}

	public boolean isConnected()
	{
		return state == MANAGER_STATE_CONNECTED;
	}

	/**
	 * Refuses null requests and any state except CONNECTED, so nothing is queued before a socket
	 * exists or after close(); otherwise it queues the request and wakes the loop.
	 */
	public boolean send(FileCommand request, SendCallback callback)
	{
		if (request == null)
			return false;

		QueuedSend send = new QueuedSend(request, callback);

		synchronized (lock)
		{
			if (state != MANAGER_STATE_CONNECTED)
			{
				return false;
			}

			sendQueue.add(send);
			lock.notify();
		}

		return true;
	}

	/**
	 * The unlocked read is only a fast path; the state is read again under lock. OPEN simply
	 * becomes CLOSED. RUNNING and CONNECTED also disconnect any held connector, and CONNECTED
	 * additionally discards queued sends, which then get no notices, and wakes the waiting loop.
	 */
	public void close()
	{
		int currentState = state;

		if (currentState == MANAGER_STATE_CLOSED)
			return;

		synchronized (lock)
		{
			currentState = state;
			switch (currentState)
			{
			case MANAGER_STATE_OPEN:
				state = MANAGER_STATE_CLOSED;
				return;
			case MANAGER_STATE_RUNNING:
				break;
			case MANAGER_STATE_CONNECTED:
				lock.notify();
				sendQueue.clear();
				break;
			default:
				return;
			}
			if (connector != null)
			{
				connector.disconnect();
				connector = null;
			}
			state = MANAGER_STATE_CLOSED;
		}
	}

	public void start()
	{
		Runnable runner = new ConnectWorker(this);
		new Thread(runner).start();
	}

	/**
	 * Formats the DHCP server address in dotted-decimal, taking the low byte as the first octet:
	 * for example, 0x0102A8C0 gives 192.168.2.1. Returns null when there is no DhcpInfo or the
	 * address is 0.
	 */
	public static String getGatewayAddress(Context context)
	{
		WifiManager mWifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo info = mWifiManager.getDhcpInfo();
		if (info == null)
			return null;

		int address = info.serverAddress;
		if (address == 0)
			return null;

		StringBuilder sb = new StringBuilder();
		sb.append(address & 0xff);
		sb.append('.');
		sb.append((address >> 8) & 0xff);
		sb.append('.');
		sb.append((address >> 16) & 0xff);
		sb.append('.');
		sb.append((address >> 24) & 0xff);

		return sb.toString();
	}

	public static interface ConnectListener
	{
		void onConnectResult(int error);

		void onConnectStart();
	}

	public static interface SendCallback
	{
		void onStart(FileCommand request);

		void onStop(FileCommand request);
	}

	private static class QueuedSend
	{
		private FileCommand request;
		private SendCallback callback;

		private QueuedSend(FileCommand request, SendCallback callback)
		{
			this.request = request;
			this.callback = callback;
		}

		public void notifyStart()
		{
			if (callback != null)
				callback.onStart(request);
		}

		public void notifyStop()
		{
			if (callback != null)
				callback.onStop(request);
		}
	}

	/**
	 * Codes 1 and 2 carry a ConnectListener, and code 2 also carries the error in arg1; codes 5
	 * and 6 carry a QueuedSend. Null targets and unknown codes are skipped.
	 */
	private static class ConnectHandler extends Handler
	{

        ConnectHandler()
		{
			super(Looper.getMainLooper());
		}

        void postConnectStart(final ConnectListener listener)
		{
			obtainMessage(1, listener).sendToTarget();
		}

        void postConnectResult(final ConnectListener listener, final int error)
		{
            Message msg = obtainMessage(2, listener);
			msg.arg1 = error;
			msg.sendToTarget();
		}

        void postSendStart(final QueuedSend request)
		{
			obtainMessage(5, request).sendToTarget();
		}

        void postSendStop(final QueuedSend request)
		{
			obtainMessage(6, request).sendToTarget();
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			case 1:
            {
                ConnectListener listener = (ConnectListener) msg.obj;
                if (listener != null)
                    listener.onConnectStart();
                return;
            }
			case 2:
            {
                ConnectListener listener = (ConnectListener) msg.obj;
                if (listener != null)
                    listener.onConnectResult(msg.arg1);
                return;
            }
			case 5:
            {
                QueuedSend send = (QueuedSend) msg.obj;
                if (send != null)
                    send.notifyStart();
                return;
            }
			case 6:
            {
                QueuedSend send = (QueuedSend) msg.obj;
                if (send != null)
                    send.notifyStop();
                return;
            }
			}

		}
	}
}
