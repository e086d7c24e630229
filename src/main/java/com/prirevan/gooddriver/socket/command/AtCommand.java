/*
 * Holds an AT command's fixed name and the last reply set on it. It keeps both the raw reply and a
 * compact copy that the OK checks use.
 */
package com.prirevan.gooddriver.socket.command;

public abstract class AtCommand {
	private final String commandName;
	private String reply = null;
	private String strippedReply = null;

	AtCommand(String prefix) {
		if (prefix == null) {
			throw new NullPointerException("command cannot be null");
		}
		commandName = prefix;
	}

	public String buildCommand() {
		return getCommandName();
	}

	protected void onReplyReceived(AtCommand command) {
	}

	public final void setReply(String reply) {
		this.reply = reply;
		// A reply like "\r\nOK\r\n>" is stored compact as "OK", and a null reply leaves both
		// fields null. The hook runs only after both fields are set, so it can read either form.
		this.strippedReply = reply == null ? null : reply.replace("\n", "").replace("\r", "").replace(" ", "").replace(">", "").trim();
		this.onReplyReceived(this);
	}

	public final String describe() {
		return " send " + this.buildCommand() + " and read " + getStrippedReply();
	}

	public final String getStrippedReply() {
		return strippedReply;
	}

	public final String getReply() {
		return reply;
	}

	final String getCommandName() {
		return commandName;
	}

	@Override
	public String toString() {
		return describe();
	}
}
