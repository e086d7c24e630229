/*
 * Base for channels sharing one SocketTransport, which must be non-null; subclasses read and write
 * through the transport field.
 */
package com.prirevan.gooddriver.socket.io.channel;

import com.prirevan.gooddriver.socket.io.SocketTransport;

public abstract class TransportChannel {
	
	final SocketTransport transport;

	TransportChannel(SocketTransport socketTransport) {
		if (socketTransport == null) throw new NullPointerException("socket agent is null");
		transport = socketTransport;
	}

	public abstract void close();
}
