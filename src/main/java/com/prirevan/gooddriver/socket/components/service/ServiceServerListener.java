/*
 * Stops the owning ServerSocketService once its server stops listening, for example after the idle
 * auto-close. Start notifications need no action.
 */
package com.prirevan.gooddriver.socket.components.service;

import com.prirevan.gooddriver.socket.server.ServerManager;
import com.prirevan.gooddriver.socket.server.SocketServer;

class ServiceServerListener implements ServerManager.ServerListener {
	final ServerSocketService service;

	ServiceServerListener(ServerSocketService service) {
		this.service = service;
	}

	@SuppressWarnings("UnusedParameters")
	@Override
	public void onServerStopped(SocketServer theServer) {
		service.stopSelf();
	}

	@SuppressWarnings("UnusedParameters")
	@Override
	public void onServerStarted(SocketServer theServer) {}
}
