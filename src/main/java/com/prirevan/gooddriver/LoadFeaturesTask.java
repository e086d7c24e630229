package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.baidu.map.overlay.RouteFeaturesOverlay;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES_DETAIL;

import java.util.ArrayList;

/**
 * Reads the fuel-saving features of a route from the local route data; when none are kept there,
 * they are loaded from the server.
 */
public class LoadFeaturesTask extends AsyncTask<Void, Void, ANALYZE_FEATURES> {
    private final RouteMapActivity activity;
    private final long routeId;

    public LoadFeaturesTask(RouteMapActivity activity, long routeId) {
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
            activity.loadFeatures(routeId, false);
            return;
        }
        ArrayList<ANALYZE_FEATURES_DETAIL> details = features.getANALYZE_FEATURES_DETAILs();
        activity.onFeaturesLoaded(new RouteFeaturesOverlay(activity.mapView,
                details == null ? new ArrayList<ANALYZE_FEATURES_DETAIL>() : details));
    }
}
