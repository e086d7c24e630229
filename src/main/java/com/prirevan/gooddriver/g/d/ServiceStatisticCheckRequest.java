package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServiceStatParam;
import com.prirevan.gooddriver.net.task.ServiceStatisCheckTask;

/**
 * Asks whether a service statistic was already given; the answer is a Boolean.
 */
public class ServiceStatisticCheckRequest extends ServiceStatisCheckTask {

    public ServiceStatisticCheckRequest(ServiceStatParam request) {
        super(request);
    }
}
