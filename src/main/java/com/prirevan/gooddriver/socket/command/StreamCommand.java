/*
 * Uses the same gating as AltStreamCommand, but writeContent here may not raise a protocol error.
 * read runs only when the stripped reply contains OK, and write runs only when isSuccess holds.
 * Each transfer ends with a garbage-collection hint.
 */
package com.prirevan.gooddriver.socket.command;

import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.DataChannel;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;

public abstract class StreamCommand extends TransferCommand {
	StreamCommand(String command, String argument) {
		super(command, argument);
	}

	abstract void readContent(DataChannel channel) throws ChannelIOException, ProtocolException;

	abstract void writeContent(DataChannel channel) throws ChannelIOException;

	public final void read(DataChannel channel) throws ChannelIOException, ProtocolException {
		if (isOkStripped()) {
			readContent(channel);
			System.gc();
		}
	}

	public final void write(DataChannel channel) throws ChannelIOException {
		if (isSuccess()) {
			writeContent(channel);
			System.gc();
		}
	}
}
