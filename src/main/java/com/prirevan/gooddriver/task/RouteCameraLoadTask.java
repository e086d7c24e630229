package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.RouteCamerasTask;

/**
 * Loads the cameras passed on a route; returns a list of ROUTE_CAMERA.
 */
public class RouteCameraLoadTask extends WebTask {

    private final long routeId;

    public RouteCameraLoadTask(long routeId, WebRequestListener listener) {
        super(listener);
        this.routeId = routeId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new RouteCamerasTask(routeId));
    }
}
