/*
 * Base for commands whose content transfer follows the AT reply and whose write side may also
 * raise a protocol error. write sends the prepared content only when isSuccess holds. read pulls
 * content only when the stripped reply contains OK. Each transfer ends with a garbage-collection
 * hint.
 */
package com.prirevan.gooddriver.socket.command;

import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.DataChannel;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;

public abstract class AltStreamCommand extends TransferCommand {
	AltStreamCommand(String command, String argument) {
		super(command, argument);
	}

	abstract void writeContent(DataChannel channel) throws ChannelIOException, ProtocolException;

	abstract void readContent(DataChannel channel) throws ChannelIOException, ProtocolException;

	public final void write(DataChannel channel) throws ChannelIOException, ProtocolException {
		if (isSuccess()) {
			writeContent(channel);
			System.gc();
		}
	}

	public final void read(DataChannel channel) throws ChannelIOException, ProtocolException {
		if (isOkStripped()) {
			readContent(channel);
			System.gc();
		}
	}
}
