package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.ROUTE_IMPROVE_RESULT;

/**
 * Loads the advice on how to drive a route better; returns the ROUTE_IMPROVE_RESULT.
 */
public class RouteImproveLoadTask extends WebTask {

    private final long routeId;

    public RouteImproveLoadTask(long routeId, WebRequestListener listener) {
        super(listener);
        this.routeId = routeId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parse(get("RouteServices/GetRouteImprove/" + routeId), ROUTE_IMPROVE_RESULT.class);
    }
}
