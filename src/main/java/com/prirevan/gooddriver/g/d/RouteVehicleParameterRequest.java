package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetRouteVehicleParameterTask;

/**
 * Loads the vehicle parameters recorded on a route.
 */
public class RouteVehicleParameterRequest extends GetRouteVehicleParameterTask {

    public RouteVehicleParameterRequest(long routeId) {
        super(routeId);
    }
}
