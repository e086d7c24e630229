package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.u;
import com.prirevan.gooddriver.net.task.BindServicerTask;

/**
 * Makes the vehicle a member of the service port.
 */
public class du extends BindServicerTask {

    public du(u filter) {
        super(filter);
    }
}
