package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.RoutePedalTask;

/**
 * Loads the pedal events of a route.
 */
public class RoutePedalsRequest extends RoutePedalTask {

    public RoutePedalsRequest(long routeId) {
        super(routeId);
    }
}
