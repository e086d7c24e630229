package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.GetRouteFeaturesTask;

/**
 * Loads the analysed features of a route; returns the ANALYZE_FEATURES.
 */
public class RouteFeaturesLoadTask extends WebTask {

    private final long routeId;

    public RouteFeaturesLoadTask(long routeId, WebRequestListener listener) {
        super(listener);
        this.routeId = routeId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new GetRouteFeaturesTask(routeId));
    }
}
