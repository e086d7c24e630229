/*
 * Shared base for the delete and delete-check commands. It adds nothing to FileCommand.
 */
package com.prirevan.gooddriver.socket.command;

abstract class SingleFileCommand extends FileCommand {
	SingleFileCommand(String prefix, String argument) {
		super(prefix, argument);
	}
}
