package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.RouteCamerasTask;

/**
 * Loads the speed cameras passed on a route.
 */
public class RouteCamerasRequest extends RouteCamerasTask {

    public RouteCamerasRequest(long routeId) {
        super(routeId);
    }
}
