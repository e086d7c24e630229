/*
 * Thread that opens a Connection away from the caller's thread and reports the outcome to a
 * ConnectListener, either with the connected object or with a fixed failure message.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.device.box.wifi.connect.Connection;

/**
 * Socket 连接
 */
final class ConnectThread extends Thread {
	
	final Connection connection;
	final WifiTasks.ConnectListener listener;
	
	ConnectThread(Connection connection, WifiTasks.ConnectListener listener) {
		super();
		this.connection = connection;
		this.listener = listener;
	}

	@Override
	public void run() {
		// connect runs on this thread, so the listener callbacks also arrive here and not on the
		// thread that started it.
		if (this.connection.connect()) {
			this.listener.onConnectSucceed(this.connection);
		} else {
			this.listener.onConnectFailed("socket connect failed");
		}
	}
}
