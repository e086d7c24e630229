package com.prirevan.gooddriver.obd.command;

/**
 * Adds nothing to AtRawCommand. Shared base for ErrorCounterCommand.
 */
abstract class SimpleCommand extends AtRawCommand {
    SimpleCommand(String command) {
        super(command);
    }
}
