/*
 * Package-private parent that passes the command text unchanged to AtRawCommand, used by
 * AutoRunCommand, Pid1Command and Pid2Command.
 */
package com.prirevan.gooddriver.obd.command;

abstract class AtCommandBase extends AtRawCommand {
    AtCommandBase(String command) {
        super(command);
    }
}
