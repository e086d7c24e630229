/*
 * Abstract package-private layer that hands its command text unchanged to AtInitCommand.
 */
package com.prirevan.gooddriver.obd.command;

abstract class PrefixedCommand extends AtInitCommand {
    PrefixedCommand(String command) {
        super(command);
    }
}
