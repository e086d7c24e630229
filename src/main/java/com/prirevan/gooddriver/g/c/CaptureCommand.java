package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.UserCaptureCommand;

/**
 * A remote capture command and its state.
 */
public class CaptureCommand extends UserCaptureCommand {

    /** A copy of the given command, or null. */
    public static CaptureCommand of(UserCaptureCommand command) {
        if (command == null) return null;
        if (command instanceof CaptureCommand) return (CaptureCommand) command;
        CaptureCommand item = new CaptureCommand();
        item.parseJson(command.toJsonObject());
        return item;
    }

    /** The command id (UCC_ID). */
    public long getCommandId() {
        return getCaptureId();
    }

    /** The command state (UCC_STATUS). */
    public int getCommandState() {
        return getStatus();
    }
}
