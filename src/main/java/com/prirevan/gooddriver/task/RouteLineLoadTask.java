package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.ROUTE_LINE;

/**
 * Loads the track line of a route; returns the ROUTE_LINE.
 */
public class RouteLineLoadTask extends WebTask {

    private final long routeId;

    public RouteLineLoadTask(long routeId, WebRequestListener listener) {
        super(listener);
        this.routeId = routeId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parse(get("RouteServices/GetRouteLine/" + routeId), ROUTE_LINE.class);
    }
}
