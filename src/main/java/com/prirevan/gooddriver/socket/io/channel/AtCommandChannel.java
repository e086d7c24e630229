/*
 * Text command channel that writes each command line ending in CRLF and reads the reply up to the
 * '>' character, then stores the reply on the command. Any IOException is wrapped as
 * ChannelIOException.
 */
package com.prirevan.gooddriver.socket.io.channel;

import com.prirevan.gooddriver.socket.command.FileCommand;
import com.prirevan.gooddriver.socket.io.SocketTransport;

import java.io.IOException;

public class AtCommandChannel extends CommandChannel {

	public AtCommandChannel(SocketTransport socketTransport) {
		super(socketTransport);
	}

	@Override
	public void close() {

	}

	@Override
	public void sendCommand(FileCommand command) throws ChannelIOException {
		String request = command.buildCommand() + "\r\n";
		try {
			transport.writeAll(request.getBytes());
			transport.flush();
			// The reply includes the '>' and is decoded with the platform default charset. It is
			// null when the stream ended before any byte.
			byte[] data = transport.readUntil('>');
			command.setReply(data == null ? null : new String(data));
			command.reset();
		} catch (IOException ex) {
			throw new ChannelIOException(ex);
		}
	}

	@Override
	public void sendText(String text) throws ChannelIOException {
		try {
			// Appends CRLF and a '>' terminator, the same framing readUntil('>') expects on
			// replies.
			transport.writeAll((text + "\r\n" + ">").getBytes());
			transport.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw new ChannelIOException(e);
		}
	}

	@Override
	public String readResponse() throws ChannelIOException {
		try {
			// Reads one line with its newline included; null when the stream ended first.
			byte[] readData = transport.readUntil('\n');
			return readData == null ? null : new String(readData);
		} catch (IOException e) {
			throw new ChannelIOException(e);
		}
	}
}
