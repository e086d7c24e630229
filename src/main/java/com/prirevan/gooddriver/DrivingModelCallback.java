package com.prirevan.gooddriver;

import com.prirevan.gooddriver.baidu.map.overlay.RouteDrivingModelOverlay;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The driving events of a route from the server: kept in the local route data (when the route is
 * stored compressed) and drawn on the route map.
 */
public class DrivingModelCallback extends WebRequestListenerAdapter {
    private final RouteMapActivity activity;
    private final boolean compress;

    public DrivingModelCallback(RouteMapActivity activity, boolean compress) {
        this.activity = activity;
        this.compress = compress;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSucceed(Object object) {
        ArrayList<ANALYZE_DRIVEMODEL> datas = new ArrayList<ANALYZE_DRIVEMODEL>();
        if (object instanceof List) {
            datas.addAll((List<ANALYZE_DRIVEMODEL>) object);
        }
        if (compress) {
            RouteResultDatabaseOperation.saveDrivingOperation(activity.route.getR_ID(), JsonUtil.toJson(datas));
        }
        activity.onDrivingModelsLoaded(new RouteDrivingModelOverlay(activity.mapView, datas));
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
