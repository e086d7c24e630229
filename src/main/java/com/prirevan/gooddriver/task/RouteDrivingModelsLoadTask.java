package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;

/**
 * Loads the driving models of a route; returns a list of ANALYZE_DRIVEMODEL.
 */
public class RouteDrivingModelsLoadTask extends WebTask {

    private final long routeId;

    public RouteDrivingModelsLoadTask(long routeId, WebRequestListener listener) {
        super(listener);
        this.routeId = routeId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("RouteServices/GetRouteDriverModels/" + routeId), ANALYZE_DRIVEMODEL.class);
    }
}
