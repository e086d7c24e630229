/*
 * Adds a retry counter. While unsupported, shouldRetry answers true three times in a row, then
 * false. Being supported resets the counter to 3.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class ErrorCounterCommand extends SimpleCommand {
    ErrorCounterCommand(String command) {
        super(command);
    }

    private int retryCount = 3;

    public final boolean shouldRetry() {
        if (isSupport()) {
            retryCount = 3;
            return false;
        }
        return (--retryCount >= 0);
    }
}
