package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetRouteFeaturesTask;

/**
 * Loads the analysed features of a route.
 */
public class RouteFeaturesRequest extends GetRouteFeaturesTask {

    public RouteFeaturesRequest(long routeId) {
        super(routeId);
    }
}
