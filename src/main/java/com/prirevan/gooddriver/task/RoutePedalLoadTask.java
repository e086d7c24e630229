package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.RoutePedalTask;

/**
 * Loads the pedal use on a route; returns a list of ROUTE_PEDAL.
 */
public class RoutePedalLoadTask extends WebTask {

    private final long routeId;

    public RoutePedalLoadTask(long routeId, WebRequestListener listener) {
        super(listener);
        this.routeId = routeId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new RoutePedalTask(routeId));
    }
}
