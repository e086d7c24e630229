package com.prirevan.gooddriver.f.g;

import com.prirevan.gooddriver.message.MessageDatabaseAgent;

/**
 * The stored pushed messages.
 */
public class PushMessageDao {

    /** The user's last pushed message that still waits to be shown as a dialog, or null. */
    public static BaseMessage getDialogMessage(int userId) {
        IndexPushMessage message = IndexPushMessage.of(MessageDatabaseAgent.getLastPushMessage(userId, 0));
        return message != null && message.isDialogPending() ? message : null;
    }
}
