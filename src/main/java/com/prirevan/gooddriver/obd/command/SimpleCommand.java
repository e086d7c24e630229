package com.prirevan.gooddriver.obd.command;

/**
 * Adds nothing to RepeatableCommand. Shared base for ErrorCounterCommand.
 */
abstract class SimpleCommand extends RepeatableCommand {
    SimpleCommand(String command) {
        super(command);
    }
}
