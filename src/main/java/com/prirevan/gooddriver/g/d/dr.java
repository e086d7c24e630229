package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServiceRequestFilter;
import com.prirevan.gooddriver.net.task.UpdateMessageViewTask;

/**
 * Marks service messages as read: one by id, or several as a comma-separated id list.
 */
public class dr extends UpdateMessageViewTask {

    public dr(ServiceRequestFilter filter, long messageId) {
        super(filter, messageId);
    }

    public dr(ServiceRequestFilter filter, String messageIds) {
        super(filter, messageIds);
    }
}
