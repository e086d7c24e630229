package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServiceRequestFilter;
import com.prirevan.gooddriver.net.task.CheckBindServicerTask;

/**
 * Asks whether the vehicle is a member of the service port; the answer is the membership.
 */
public class CheckServicePortBindRequest extends CheckBindServicerTask {

    public CheckServicePortBindRequest(ServiceRequestFilter filter) {
        super(filter);
    }
}
