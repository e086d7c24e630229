package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServiceMessageQuery;
import com.prirevan.gooddriver.net.task.GetMessagesTask;

/**
 * Loads a page of the service port's messages to the member.
 */
public class ServiceMessagesRequest extends GetMessagesTask {

    public ServiceMessagesRequest(ServiceMessageQuery query) {
        super(query);
    }
}
