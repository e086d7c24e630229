/*
 * Runs one client session on its own thread, bracketing SocketServer.serveClient with the
 * monitor's client count and the session hooks.
 */
package com.prirevan.gooddriver.socket.server;

import com.prirevan.gooddriver.socket.io.StreamSocketTransport;

/** 处理一个客户端连接的任务。当服务器接收到客户端连接，在新线程中创建并执行. */
class ClientHandler implements Runnable {
	final SocketServer server;
	final StreamSocketTransport connection;
	final SocketServer.ConnectionMonitor monitor;

	ClientHandler(SocketServer socketServer, SocketServer.ConnectionMonitor connectionMonitor, StreamSocketTransport streamSocketTransport) {
		this.server = socketServer;
		this.monitor = connectionMonitor;
		this.connection = streamSocketTransport;
	}

	@Override
	public void run() {
		//此方法在一个线程中运行
		monitor.clientStarted();
		server.onSessionOpened(connection);
		server.serveClient(connection, monitor);
		server.onSessionClosed(connection);
		monitor.clientStopped();
		//通知此客户端已退出, 方便另一个客户端能连接上来
		synchronized (server.lock) {
			server.lock.notify();
		}
	}
}
