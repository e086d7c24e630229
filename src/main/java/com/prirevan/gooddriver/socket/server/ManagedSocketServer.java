/*
 * Ties a SocketServer to the ServerManager that created it. Each hook override only calls the base
 * method, which is empty, so behaviour matches a plain SocketServer.
 */
package com.prirevan.gooddriver.socket.server;

import android.content.Context;

import com.prirevan.gooddriver.socket.io.SocketTransport;

import java.net.Socket;

/** 由ServerManager管理的服务器. */
class ManagedSocketServer extends SocketServer {
	/**
	 * Back-reference set in the constructor; none of the overrides here read it.
	 */
	final ServerManager manager;

	ManagedSocketServer(ServerManager serverManager, Context context, int port) {
		super(context, port);
		this.manager = serverManager;
	}

	@SuppressWarnings("RedundantMethodOverride")
	@Override
	protected void onSessionOpened(SocketTransport connection) {
		super.onSessionOpened(connection);
	}

	@SuppressWarnings("RedundantMethodOverride")
	@Override
	protected void onSocketAccepted(Socket socket) {
		super.onSocketAccepted(socket);
	}

	@SuppressWarnings("RedundantMethodOverride")
	@Override
	protected void onSessionClosed(SocketTransport connection) {
		super.onSessionClosed(connection);
	}

	@SuppressWarnings("RedundantMethodOverride")
	@Override
	protected void beforeAccept() {
		super.beforeAccept();
	}
}
