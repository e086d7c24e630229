package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.baidu.map.overlay.RouteVehicleOverlay;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;

/**
 * Reads the vehicle parameters of a route from the local route data; when none are kept there,
 * they are loaded from the server.
 */
public class LoadVehicleTask extends AsyncTask<Void, Void, ROUTE_VEHICLE_PARAMETER> {
    private final RouteMapActivity activity;
    private final long routeId;

    public LoadVehicleTask(RouteMapActivity activity, long routeId) {
        this.activity = activity;
        this.routeId = routeId;
    }

    @Override
    protected ROUTE_VEHICLE_PARAMETER doInBackground(Void... params) {
        return RouteResultDatabaseOperation.getVehicleParameter(routeId);
    }

    @Override
    protected void onPostExecute(ROUTE_VEHICLE_PARAMETER parameter) {
        if (activity.isFinishing()) {
            return;
        }
        if (parameter == null) {
            activity.loadVehicleParameters(routeId, false);
        } else {
            activity.onVehicleParametersLoaded(new RouteVehicleOverlay(activity.mapView, parameter));
        }
    }
}
