package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.task.RouteFeaturesLoadTask;

/**
 * Reads the route's features from the local route data for the speed page; when none are kept
 * they are loaded from the server.
 */
public class VssRateTask extends AsyncTask<Void, Void, ANALYZE_FEATURES> {
    private final RouteDetailVssRateActivity activity;
    private final ROUTE route;

    public VssRateTask(RouteDetailVssRateActivity activity, ROUTE route) {
        this.activity = activity;
        this.route = route;
    }

    @Override
    protected ANALYZE_FEATURES doInBackground(Void... params) {
        return RouteResultDatabaseOperation.getFeatures(route.getR_ID());
    }

    @Override
    protected void onPostExecute(ANALYZE_FEATURES features) {
        if (activity.isFinishing()) {
            return;
        }
        if (features != null) {
            RouteDetailVssRateActivity.showFeatures(activity, features);
            return;
        }
        new RouteFeaturesLoadTask(route.getR_ID(), new ScreenRequestListener(activity) {
            @Override
            public void onSucceed(Object object) {
                if (object instanceof ANALYZE_FEATURES) {
                    RouteDetailVssRateActivity.showFeatures(activity, (ANALYZE_FEATURES) object);
                }
            }
        }).start();
    }
}
