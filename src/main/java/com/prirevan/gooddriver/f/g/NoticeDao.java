package com.prirevan.gooddriver.f.g;

import com.prirevan.gooddriver.message.Message2;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;

/**
 * The stored messages of the user.
 */
public class NoticeDao {

    /** The user's latest message, or null. */
    public static NoticeMessage getLatestNotice(int userId) {
        Message2 message = MessageDatabaseAgent.getLastMessage(userId);
        return message == null ? null : new NoticeMessage(message);
    }

    /** How many of the user's messages are unread. */
    public static int getNoticeCount(int userId) {
        return MessageDatabaseAgent.getUnReadCount(userId);
    }
}
