package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetServicePortDetailTask;

/**
 * Loads the details of a service port.
 */
public class ServicePortDetailRequest extends GetServicePortDetailTask {

    public ServicePortDetailRequest(long servicePortId) {
        super(servicePortId);
    }
}
