package com.prirevan.gooddriver;

import com.prirevan.gooddriver.baidu.map.overlay.RouteFeaturesOverlay;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES_DETAIL;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;

/**
 * The fuel-saving features of a route from the server: kept in the local route data (when the
 * route is stored compressed) and drawn on the route map.
 */
public class FeaturesCallback extends WebRequestListenerAdapter {
    private final RouteMapActivity activity;
    private final boolean compress;

    public FeaturesCallback(RouteMapActivity activity, boolean compress) {
        this.activity = activity;
        this.compress = compress;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<ANALYZE_FEATURES_DETAIL> details = null;
        if (object instanceof ANALYZE_FEATURES) {
            ANALYZE_FEATURES features = (ANALYZE_FEATURES) object;
            if (compress) {
                RouteResultDatabaseOperation.saveTopicData(activity.route.getR_ID(), JsonUtil.toJson(features));
            }
            details = features.getANALYZE_FEATURES_DETAILs();
        }
        if (details == null) {
            details = new ArrayList<ANALYZE_FEATURES_DETAIL>();
        }
        activity.onFeaturesLoaded(new RouteFeaturesOverlay(activity.mapView, details));
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
