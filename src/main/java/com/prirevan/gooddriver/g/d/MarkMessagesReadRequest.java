package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServiceRequestFilter;
import com.prirevan.gooddriver.net.task.UpdateMessageViewTask;

/**
 * Marks service messages as read: one by id, or several as a comma-separated id list.
 */
public class MarkMessagesReadRequest extends UpdateMessageViewTask {

    public MarkMessagesReadRequest(ServiceRequestFilter filter, long messageId) {
        super(filter, messageId);
    }

    public MarkMessagesReadRequest(ServiceRequestFilter filter, String messageIds) {
        super(filter, messageIds);
    }
}
