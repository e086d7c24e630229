package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServiceStatParam;
import com.prirevan.gooddriver.net.task.ServiceStatisCheckTask;

/**
 * Asks whether a service statistic was already given; the answer is a Boolean.
 */
public class ef extends ServiceStatisCheckTask {

    public ef(ServiceStatParam request) {
        super(request);
    }
}
