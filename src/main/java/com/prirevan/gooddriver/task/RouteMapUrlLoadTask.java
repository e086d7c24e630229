package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.RouteMapPathTask;

/**
 * Loads the address of a route's map picture; returns it as a String.
 */
public class RouteMapUrlLoadTask extends WebTask {

    private final long routeId;

    public RouteMapUrlLoadTask(long routeId, WebRequestListener listener) {
        super(listener);
        this.routeId = routeId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new RouteMapPathTask(routeId));
    }
}
