package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServicePortFilter;
import com.prirevan.gooddriver.net.task.GetUserServicePortTask;

/**
 * Loads the service port of a membership.
 */
public class dz extends GetUserServicePortTask {

    public dz(ServicePortFilter filter) {
        super(filter);
    }
}
