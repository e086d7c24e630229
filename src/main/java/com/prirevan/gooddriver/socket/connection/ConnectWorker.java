/*
 * Runs the manager's connect-and-send cycle on a background thread: it claims the manager by
 * moving it from OPEN to RUNNING, obtains a socket, publishes it as the connector, reports
 * success, then drains the send queue until sending fails or the state leaves CONNECTED.
 */
package com.prirevan.gooddriver.socket.connection;

class ConnectWorker implements Runnable
{

	final ConnectionManager owner;

	ConnectWorker(ConnectionManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		SocketConnector tempConnection;

		synchronized (owner.lock)
		{
			// Only a manager in the OPEN state can be claimed, so a second start() or a start()
			// after close() returns here without doing anything.
			if (owner.state != ConnectionManager.MANAGER_STATE_OPEN)
				return;

			owner.state = ConnectionManager.MANAGER_STATE_RUNNING;
		}

		loop: while (owner.state == ConnectionManager.MANAGER_STATE_RUNNING)
		{
			tempConnection = owner.connect();

			if (tempConnection != null)
			{
				synchronized (owner.lock)
				{
					// close() may have run while connect() was blocking; in that case the fresh
					// socket is dropped rather than published.
					if (owner.state == ConnectionManager.MANAGER_STATE_RUNNING)
					{
						owner.state = ConnectionManager.MANAGER_STATE_CONNECTED;
						owner.connector = tempConnection; // hold it
					}
					else
					{
						tempConnection.disconnect();
						tempConnection = null;
					}
				}
			}

			if (tempConnection == null)
			{
				continue loop;
			}

			owner.notifyConnectResult(0);
			try
			{
				ConnectionManager.Sender sender = new ConnectionManager.Sender(
						tempConnection.getConnection());
				owner.runSendLoop(sender);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				tempConnection.disconnect();
				synchronized (owner.lock)
				{
					if (owner.connector != null)
					{
						owner.connector = null;
					}
					if (owner.state == ConnectionManager.MANAGER_STATE_CONNECTED)
					{
						owner.state = ConnectionManager.MANAGER_STATE_RUNNING;
					}
				}
			}

		}
	}

}
