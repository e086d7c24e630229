package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.RouteCamerasTask;

/**
 * Loads the speed cameras passed on a route.
 */
public class cg extends RouteCamerasTask {

    public cg(long routeId) {
        super(routeId);
    }
}
