/*
 * Checked exception wrapping an IOException raised during channel reads or writes.
 */
package com.prirevan.gooddriver.socket.io.channel;

import java.io.IOException;

public class ChannelIOException extends Exception {

	public ChannelIOException(IOException ex) {
		super(ex);
	}
}
