/*
 * Implements the transport over a connected Socket's input and output streams, and creates an
 * AtCommandChannel and a BinaryDataChannel bound to itself. State 1 means open and 0 closed. close
 * releases the streams and socket once, under a lock. After that every read, write and flush fails
 * with SocketException because the stream fields are null.
 */
package com.prirevan.gooddriver.socket.io;

import com.prirevan.gooddriver.socket.io.channel.AtCommandChannel;
import com.prirevan.gooddriver.socket.io.channel.BinaryDataChannel;
import com.prirevan.gooddriver.socket.io.channel.CommandChannel;
import com.prirevan.gooddriver.socket.io.channel.DataChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

public class StreamSocketTransport extends SocketTransport {
	
	/**
	 * Guards close so concurrent calls release the resources only once.
	 */
	private final Object lock = new Object();
	private Socket socket;
	private InputStream inputStream;
	private OutputStream outputStream;
	private final CommandChannel commandChannel;
	private final DataChannel dataChannel;
	
	/**
	 * 1 while open, 0 after close.
	 */
	private int state = 1;
	
	public StreamSocketTransport(Socket socket) throws IOException {
		this.socket = socket;
		this.inputStream = socket.getInputStream();
		this.outputStream = socket.getOutputStream();
		this.state = 1;
		this.commandChannel = new AtCommandChannel(this);
		this.dataChannel = new BinaryDataChannel(this);
	}

	@Override
	public void close() {
		synchronized (lock) {
			// Each close failure is printed and ignored so later resources are still closed. The
			// fields are nulled so I/O calls see the closed state.
			if (state == 1) {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					inputStream = null;
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					outputStream = null;
				}
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					socket = null;
				}
				state = 0;
			}
		}
	}

	@Override
	public void flush() throws IOException {
		// Copies the field to a local so the null check and the call use the same stream even if
		// close runs concurrently.
		OutputStream out = outputStream;
		if (out == null) {
			throw new SocketException("flush socket closed");
		}
		out.flush();
	}

	@Override
	public CommandChannel getCommandChannel() {
		return commandChannel;
	}

	@Override
	public DataChannel getDataChannel() {
		return dataChannel;
	}

	@Override
	public Socket getSocket() {
		// Returns null after close.
		return socket;
	}
	
	@Override
	public int readByte() throws IOException {
		InputStream in = inputStream;
		if (in == null) {
			throw new SocketException("read socket closed");
		}
		return in.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		InputStream in = inputStream;
		if (in == null) {
			throw new SocketException("read socket closed");
		}
		return in.read(b, off, len);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		OutputStream out = outputStream;
		if (out == null) {
			throw new SocketException("write socket closed");
		}
		out.write(b, off, len);
	}

}
