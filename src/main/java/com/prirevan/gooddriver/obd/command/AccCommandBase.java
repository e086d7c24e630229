/*
 * Package-private parent of AccCommand, AccCommand2 and AccStopCommand that forwards the command
 * text to AtRawCommand.
 */
package com.prirevan.gooddriver.obd.command;

abstract class AccCommandBase extends AtRawCommand {

    AccCommandBase(String command) {
        super(command);
    }
}
