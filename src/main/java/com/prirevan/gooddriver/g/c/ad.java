package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.UserCaptureCommand;

/**
 * A remote capture command and its state.
 */
public class ad extends UserCaptureCommand {

    /** A copy of the given command, or null. */
    public static ad of(UserCaptureCommand command) {
        if (command == null) return null;
        if (command instanceof ad) return (ad) command;
        ad item = new ad();
        item.parseJson(command.toJsonObject());
        return item;
    }

    /** The command id (UCC_ID). */
    public long a() {
        return getCaptureId();
    }

    /** The command state (UCC_STATUS). */
    public int b() {
        return getStatus();
    }
}
