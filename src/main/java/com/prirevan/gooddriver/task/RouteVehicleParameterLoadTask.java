package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.GetRouteVehicleParameterTask;

/**
 * Loads the vehicle parameters recorded on a route; returns the ROUTE_VEHICLE_PARAMETER.
 */
public class RouteVehicleParameterLoadTask extends WebTask {

    private final long routeId;

    public RouteVehicleParameterLoadTask(long routeId, WebRequestListener listener) {
        super(listener);
        this.routeId = routeId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new GetRouteVehicleParameterTask(routeId));
    }
}
