package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServiceRequestFilter;
import com.prirevan.gooddriver.net.task.BindServicerTask;

/**
 * Makes the vehicle a member of the service port.
 */
public class BindServicePortRequest extends BindServicerTask {

    public BindServicePortRequest(ServiceRequestFilter filter) {
        super(filter);
    }
}
