package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServiceMemberParam;
import com.prirevan.gooddriver.net.task.GetMembershipCardTask;
import com.prirevan.gooddriver.net.task.HttpTask;

/**
 * Loads and stores the user's membership card at a service port.
 */
public class ServiceMemberWebLoader extends WebLoader {

    private final ServiceMemberParam param;

    public ServiceMemberWebLoader(ServiceMemberParam param) {
        this.param = param;
    }

    @Override
    protected HttpTask<?> createTask() {
        return new GetMembershipCardTask(param);
    }
}
