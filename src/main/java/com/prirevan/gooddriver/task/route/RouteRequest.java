package com.prirevan.gooddriver.task.route;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.UserRouteListTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.WebTask;

/**
 * Loads the user's routes from the server at the start of the older main tabs; returns the list
 * of ROUTE.
 */
public class RouteRequest extends WebTask {

    public RouteRequest(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new UserRouteListTask(UserHelper.getUserId()));
    }
}
