package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetServicePortDetailTask;

/**
 * Loads the details of a service port.
 */
public class dx extends GetServicePortDetailTask {

    public dx(long servicePortId) {
        super(servicePortId);
    }
}
