package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ServicePortFilter;
import com.prirevan.gooddriver.net.task.GetUserServicePortTask;

/**
 * Loads the service port of a membership.
 */
public class UserServicePortRequest extends GetUserServicePortTask {

    public UserServicePortRequest(ServicePortFilter filter) {
        super(filter);
    }
}
