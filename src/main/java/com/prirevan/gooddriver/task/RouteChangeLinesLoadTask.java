package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.ChangeLinesTask;

/**
 * Loads the lane changes of a route; returns a list of ANALYZE_CHANGE_LINES.
 */
public class RouteChangeLinesLoadTask extends WebTask {

    private final long routeId;

    public RouteChangeLinesLoadTask(long routeId, WebRequestListener listener) {
        super(listener);
        this.routeId = routeId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new ChangeLinesTask(routeId));
    }
}
