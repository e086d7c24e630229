package com.prirevan.gooddriver;

import com.prirevan.gooddriver.baidu.map.overlay.RouteVehicleOverlay;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.util.JsonUtil;

/**
 * The vehicle parameters of a route from the server: kept in the local route data (when the route
 * is stored compressed) and drawn on the route map.
 */
public class VehicleCallback extends WebRequestListenerAdapter {
    private final RouteMapActivity activity;
    private final boolean compress;

    public VehicleCallback(RouteMapActivity activity, boolean compress) {
        this.activity = activity;
        this.compress = compress;
    }

    @Override
    public void onSucceed(Object object) {
        if (!(object instanceof ROUTE_VEHICLE_PARAMETER)) {
            return;
        }
        ROUTE_VEHICLE_PARAMETER parameter = (ROUTE_VEHICLE_PARAMETER) object;
        if (compress) {
            RouteResultDatabaseOperation.saveVehicleParameter(activity.route.getR_ID(), JsonUtil.toJson(parameter));
        }
        activity.onVehicleParametersLoaded(new RouteVehicleOverlay(activity.mapView, parameter));
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
