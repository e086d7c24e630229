package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServiceStatParam;
import com.prirevan.gooddriver.net.task.ServiceStatisTask;

/**
 * Reports a service statistic (a like or a read) and records it locally.
 */
public class ServiceStatisticRequest extends ServiceStatisTask {

    public ServiceStatisticRequest(ServiceStatParam request) {
        super(request);
    }
}
