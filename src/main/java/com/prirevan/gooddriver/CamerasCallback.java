package com.prirevan.gooddriver;

import com.prirevan.gooddriver.baidu.map.overlay.RouteCamerasOverlay;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The speed cameras of a route from the server: kept in the local route data (when the route is
 * stored compressed) and drawn on the route map.
 */
public class CamerasCallback extends WebRequestListenerAdapter {
    private final RouteMapActivity activity;
    private final boolean compress;

    public CamerasCallback(RouteMapActivity activity, boolean compress) {
        this.activity = activity;
        this.compress = compress;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSucceed(Object object) {
        ArrayList<ROUTE_CAMERA> datas = new ArrayList<ROUTE_CAMERA>();
        if (object instanceof List) {
            datas.addAll((List<ROUTE_CAMERA>) object);
        }
        if (compress) {
            RouteResultDatabaseOperation.saveCameras(activity.route.getR_ID(), JsonUtil.toJson(datas));
        }
        activity.onCamerasLoaded(new RouteCamerasOverlay(activity.mapView, datas));
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
