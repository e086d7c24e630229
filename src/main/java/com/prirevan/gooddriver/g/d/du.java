package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServiceRequestFilter;
import com.prirevan.gooddriver.net.task.BindServicerTask;

/**
 * Makes the vehicle a member of the service port.
 */
public class du extends BindServicerTask {

    public du(ServiceRequestFilter filter) {
        super(filter);
    }
}
