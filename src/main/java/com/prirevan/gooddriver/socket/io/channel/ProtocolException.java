/*
 * Checked exception for malformed framing, such as an unparsable length header.
 */
package com.prirevan.gooddriver.socket.io.channel;

public class ProtocolException extends Exception {

	ProtocolException(String msg) {
		super(msg);
	}
}
