/*
 * Abstract binary side of a SocketTransport, moving byte arrays and files for a TransferCommand,
 * which is told the total size and each received chunk. The constructor is package-private, so
 * subclasses live in this package.
 */
package com.prirevan.gooddriver.socket.io.channel;

import com.prirevan.gooddriver.socket.command.TransferCommand;
import com.prirevan.gooddriver.socket.io.SocketTransport;

import java.io.File;
import java.io.IOException;

public abstract class DataChannel extends TransportChannel {

	DataChannel(SocketTransport socketTransport) {
		super(socketTransport);
	}

	public abstract void sendBytes(TransferCommand command, byte[] data) throws ChannelIOException;

	public abstract boolean receiveFile(TransferCommand command, File dataFile) throws IOException, ChannelIOException, ProtocolException;

	public abstract byte[] receiveBytes(TransferCommand command) throws ChannelIOException, ProtocolException;

	public abstract void sendFile(TransferCommand command, File dataFile) throws IOException, ChannelIOException;
}
