package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetRouteVehicleParameterTask;

/**
 * Loads the vehicle parameters recorded on a route.
 */
public class di extends GetRouteVehicleParameterTask {

    public di(long routeId) {
        super(routeId);
    }
}
