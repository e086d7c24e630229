/*
 * Wraps one blocking listen call with the manager's start and stop callbacks. Each callback reads
 * the listener at the moment of the call, so clearing the listener while listening suppresses
 * onServerStopped.
 */
package com.prirevan.gooddriver.socket.server;

/** 在此线程内启动服务器监听. 监听会阻塞此线程, 可通过stop()关闭ServerSocket来结束 */
class ServerThread extends Thread {
	final ServerManager manager;

	ServerThread(ServerManager serverManager) {
		this.manager = serverManager;
	}

	@Override
	public void run() {
		if (!manager.server.isListening()) {
			if (manager.listener != null) {
				manager.listener.onServerStarted(manager.server);
			}

			manager.server.listen();

			if (manager.listener != null) {
				manager.listener.onServerStopped(manager.server);
			}
		}
	}
}
