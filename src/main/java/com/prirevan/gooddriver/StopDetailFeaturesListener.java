package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;

/**
 * The route's fuel-saving features from the server are shown on the stop page.
 */
public class StopDetailFeaturesListener extends ScreenRequestListener {
    private final RouteDetailStopDetailActivity activity;

    public StopDetailFeaturesListener(RouteDetailStopDetailActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof ANALYZE_FEATURES) {
            RouteDetailStopDetailActivity.showFeatures(activity, (ANALYZE_FEATURES) object);
        }
    }
}
