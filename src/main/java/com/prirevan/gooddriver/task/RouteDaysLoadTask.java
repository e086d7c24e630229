package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.UserRouteListTask;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the user's routes (the days that have routes are taken from them); returns a list of
 * ROUTE.
 */
public class RouteDaysLoadTask extends WebTask {

    public RouteDaysLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new UserRouteListTask(UserHelper.getUserId()));
    }
}
