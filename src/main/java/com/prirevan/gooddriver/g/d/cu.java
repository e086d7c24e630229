package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetRouteFeaturesTask;

/**
 * Loads the analysed features of a route.
 */
public class cu extends GetRouteFeaturesTask {

    public cu(long routeId) {
        super(routeId);
    }
}
