package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.ChangeLinesTask;

/**
 * Loads the lane changes of a route.
 */
public class ch extends ChangeLinesTask {

    public ch(long routeId) {
        super(routeId);
    }
}
