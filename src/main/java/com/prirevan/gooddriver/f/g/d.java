package com.prirevan.gooddriver.f.g;

import com.prirevan.gooddriver.message.MessageDatabaseAgent;

/**
 * The stored pushed messages.
 */
public class d {

    /** The user's last pushed message that still waits to be shown as a dialog, or null. */
    public static a d(int userId) {
        e message = e.of(MessageDatabaseAgent.getLastPushMessage(userId, 0));
        return message != null && message.n() ? message : null;
    }
}
