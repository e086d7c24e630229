package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.RoutePedalTask;

/**
 * Loads the pedal events of a route.
 */
public class cz extends RoutePedalTask {

    public cz(long routeId) {
        super(routeId);
    }
}
