/*
 * Abstract text side of a SocketTransport. Implementations send a FileCommand and set its reply,
 * send free text, and read a response string. Its constructor is package-private.
 */
package com.prirevan.gooddriver.socket.io.channel;

import com.prirevan.gooddriver.socket.command.FileCommand;
import com.prirevan.gooddriver.socket.io.SocketTransport;

public abstract class CommandChannel extends TransportChannel {

	CommandChannel(SocketTransport socketTransport) {
		super(socketTransport);
	}

	public abstract void sendCommand(FileCommand command) throws ChannelIOException;

	public abstract void sendText(String text) throws ChannelIOException;

	public abstract String readResponse() throws ChannelIOException;
}
