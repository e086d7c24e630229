package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.ROUTE_IMPROVE_RESULT;

/**
 * Shows the route's improvement report when it was loaded before; otherwise loads it from the
 * server.
 */
public class ImproveResultTask {
    private final RouteImproveActivity activity;

    public ImproveResultTask(RouteImproveActivity activity) {
        this.activity = activity;
    }

    public void execute() {
        ROUTE_IMPROVE_RESULT kept;
        synchronized (ImproveResultListener.CACHE) {
            kept = ImproveResultListener.CACHE.get(activity.route.getR_ID());
        }
        if (kept != null) {
            RouteImproveActivity.onResultLoaded(activity, kept);
        } else {
            RouteImproveActivity.loadImproveResult(activity);
        }
    }
}
