package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;

/**
 * The route's vehicle parameters from the server draw the warm-up chart.
 */
public class RouteVehicleParameterCallback extends ScreenRequestListener {
    private final RouteDetailImporperActivity activity;

    public RouteVehicleParameterCallback(RouteDetailImporperActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof ROUTE_VEHICLE_PARAMETER) {
            RouteDetailImporperActivity.showColdChart(activity, (ROUTE_VEHICLE_PARAMETER) object);
        }
    }
}
