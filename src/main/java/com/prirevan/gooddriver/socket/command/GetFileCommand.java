/*
 * Whole-file transfer under the ATGETFILE name. All of its behaviour comes from CachedFileCommand.
 */
package com.prirevan.gooddriver.socket.command;

public class GetFileCommand extends CachedFileCommand {
	public GetFileCommand(String args) {
		super("ATGETFILE", args);
	}
}
