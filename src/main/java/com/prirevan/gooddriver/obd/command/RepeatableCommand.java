package com.prirevan.gooddriver.obd.command;

/**
 * A device command that is sent again while its reply is not yet usable, within a retry budget
 * (see {@link ErrorCounterCommand#shouldRetry()}).
 */
public abstract class RepeatableCommand extends AtRawCommand {
    RepeatableCommand(String command) {
        super(command);
    }

    /**
     * Counts one attempt against the retry budget.
     *
     * @return true while the command should be sent again
     */
    public abstract boolean shouldRetry();
}
