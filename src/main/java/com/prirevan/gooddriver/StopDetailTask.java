package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;

/**
 * Reads the route's fuel-saving features (stops) from the local route data; when none are kept
 * they are loaded from the server.
 */
public class StopDetailTask extends AsyncTask<Void, Void, ANALYZE_FEATURES> {
    private final RouteDetailStopDetailActivity activity;
    private final long routeId;

    public StopDetailTask(RouteDetailStopDetailActivity activity, long routeId) {
        this.activity = activity;
        this.routeId = routeId;
    }

    @Override
    protected ANALYZE_FEATURES doInBackground(Void... params) {
        return RouteResultDatabaseOperation.getFeatures(routeId);
    }

    @Override
    protected void onPostExecute(ANALYZE_FEATURES features) {
        if (activity.isFinishing()) {
            return;
        }
        if (features == null) {
            RouteDetailStopDetailActivity.loadFeatures(activity, routeId);
        } else {
            RouteDetailStopDetailActivity.showFeatures(activity, features);
        }
    }
}
