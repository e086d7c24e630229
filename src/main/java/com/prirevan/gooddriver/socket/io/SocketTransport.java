/*
 * Abstract socket transport that owns a command channel and a data channel, while subclasses
 * supply the raw read, write, flush and close. sendCommand sends a command over the command
 * channel. For a StreamCommand or AltStreamCommand it then reads the payload from the data
 * channel. readUntil serves the text protocol by reading up to a terminator byte.
 */
package com.prirevan.gooddriver.socket.io;

import com.prirevan.gooddriver.socket.command.AltStreamCommand;
import com.prirevan.gooddriver.socket.command.FileCommand;
import com.prirevan.gooddriver.socket.command.StreamCommand;
import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.CommandChannel;
import com.prirevan.gooddriver.socket.io.channel.DataChannel;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

public abstract class SocketTransport {

	/**
	 * Channels close first, as both work through this transport.
	 */
	public final void closeAll() {
		getCommandChannel().close();
		getDataChannel().close();
		close();
	}

	public final void sendCommand(FileCommand command) throws ChannelIOException, ProtocolException {
		getCommandChannel().sendCommand(command);
		if (command instanceof StreamCommand) {
			// The data channel is read only when isOkStripped() is true; otherwise nothing more is
			// read.
			if (command.isOkStripped()) {
				((StreamCommand) command).read(getDataChannel());
			}
		} else if (command instanceof AltStreamCommand) {
			if (command.isOkStripped()) {
				((AltStreamCommand) command).read(getDataChannel());
			}
		}
	}

	public abstract void close();

	public abstract CommandChannel getCommandChannel();

	public abstract DataChannel getDataChannel();

	public abstract void flush() throws IOException;

	public abstract Socket getSocket();

	public abstract int readByte() throws IOException;

	public abstract int read(byte[] b, int off, int len) throws IOException;

	/**
	 * Reads byte by byte so nothing past endChar is consumed; the terminator is stored and
	 * counted. Returns -1 only if the stream ends before any byte.
	 */
	private int readInto(byte[] buffer, int off, int len, char endChar) throws IOException {
		int bytes;
		int realLen = 0;
		for (int i = 0; i < len; i++) {
			bytes = readByte();
			if (bytes == -1) {
				return realLen == 0 ? -1 : realLen;
			}
			buffer[off + i] = (byte) bytes;
			realLen++;
			if (bytes == endChar) {
				return realLen;
			}
		}
		return realLen;
	}

	public final void writeAll(byte[] data) throws IOException {
		write(data, 0, data.length);
	}

	public abstract void write(byte[] b, int off, int len) throws IOException;

	/**
	 * The result keeps the terminator and is null if nothing was read. Example: 1500 bytes ending
	 * in endChar arrive as 1024 (no terminator, so the loop runs again) then 476, 1500 in all.
	 */
	public final byte[] readUntil(char endChar) throws IOException {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (true) {
			int realLen = readInto(buffer, 0, buffer.length, endChar);
			if (realLen <= 0) {
				break;
			}
			out.write(buffer, 0, realLen);
			if (buffer[realLen - 1] == endChar || realLen < buffer.length) {
				break;
			}
		}
		return out.size() > 0 ? out.toByteArray() : null;
	}
}
