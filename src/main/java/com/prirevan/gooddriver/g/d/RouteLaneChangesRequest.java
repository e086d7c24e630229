package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.ChangeLinesTask;

/**
 * Loads the lane changes of a route.
 */
public class RouteLaneChangesRequest extends ChangeLinesTask {

    public RouteLaneChangesRequest(long routeId) {
        super(routeId);
    }
}
