package com.prirevan.gooddriver.socket.server;

import android.content.Context;

/** socket server manager.用于管理监听指定连接请求，启动socket server */
public class ServerManager {
	final SocketServer server;
	ServerListener listener;

	public ServerManager(Context context, int port) {
		server = new ManagedSocketServer(this, context, port);
	}

	// 设置用于监听服务器状态的类
	public void setListener(ServerListener listener) {
		this.listener = listener;
	}

	// 停止监听
	public void stop() {
		server.stop();
	}

	public void setAutoCloseWhenIdle(boolean autoCloseWhenIdle) {
		server.setAutoCloseWhenIdle(autoCloseWhenIdle);
	}

	@SuppressWarnings("WeakerAccess")
	public boolean isAutoCloseWhenIdle() {
		return server.isAutoCloseWhenIdle();
	}

	public void start6() {
		if (server.isListening()) {
			return;
		}
		new ServerThread(this).start();
	}

	public interface ServerListener {
		/** 当服务停止时通知. 此方法在服务器线程上执行.
		 *
		 * @param theServer instance that is stopped */
		void onServerStopped(SocketServer theServer);

		/** 当服务启动时通知. 此方法在服务器线程上执行.
		 *
		 * @param theServer instance that is started */
		void onServerStarted(SocketServer theServer);
	}
}
