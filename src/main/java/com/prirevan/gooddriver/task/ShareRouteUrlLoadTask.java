package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.GetShareUrlTask;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the share address of a route; returns it as a String.
 */
public class ShareRouteUrlLoadTask extends WebTask {

    private final long routeId;

    public ShareRouteUrlLoadTask(long routeId, WebRequestListener listener) {
        super(listener);
        this.routeId = routeId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new GetShareUrlTask(UserHelper.getUserId(), routeId));
    }
}
