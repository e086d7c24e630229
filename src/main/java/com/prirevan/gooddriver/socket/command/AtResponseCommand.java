/*
 * Adds reply checks that use plain substring search, so a reply holding both OK and ERROR passes
 * both checks, and a null reply passes neither.
 */
package com.prirevan.gooddriver.socket.command;

abstract class AtResponseCommand extends AtCommand {
	AtResponseCommand(String prefix) {
		super(prefix);
	}

	public static boolean containsError(String response) {
		return response != null && response.contains("ERROR");
	}

	public static boolean containsOk(String response) {
		return response != null && response.contains("OK");
	}

	public boolean isErrorReply() {
		return containsError(getReply());
	}

	public boolean isOkReply() {
		return containsOk(getReply());
	}

	/**
	 * Works on the stripped reply, so a raw "O K" still counts as OK.
	 */
	public boolean isOkStripped() {
		return containsOk(getStrippedReply());
	}
}
