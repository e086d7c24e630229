package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.u;
import com.prirevan.gooddriver.net.task.CheckBindServicerTask;

/**
 * Asks whether the vehicle is a member of the service port; the answer is the membership.
 */
public class dt extends CheckBindServicerTask {

    public dt(u filter) {
        super(filter);
    }
}
