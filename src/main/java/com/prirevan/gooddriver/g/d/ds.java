package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.w;
import com.prirevan.gooddriver.net.task.GetMessagesTask;

/**
 * Loads a page of the service port's messages to the member.
 */
public class ds extends GetMessagesTask {

    public ds(w query) {
        super(query);
    }
}
