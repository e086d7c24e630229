package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;

/**
 * Reads the route's vehicle parameters from the local route data for the warm-up chart; when none
 * are kept they are loaded from the server.
 */
public class RouteAnalyzeTask extends AsyncTask<Void, Void, ROUTE_VEHICLE_PARAMETER> {
    private final RouteDetailImporperActivity activity;
    private final ROUTE route;

    public RouteAnalyzeTask(RouteDetailImporperActivity activity, ROUTE route) {
        this.activity = activity;
        this.route = route;
    }

    @Override
    protected ROUTE_VEHICLE_PARAMETER doInBackground(Void... params) {
        return RouteResultDatabaseOperation.getVehicleParameter(route.getR_ID());
    }

    @Override
    protected void onPostExecute(ROUTE_VEHICLE_PARAMETER parameter) {
        if (activity.isFinishing()) {
            return;
        }
        if (parameter == null) {
            RouteDetailImporperActivity.loadVehicleParameter(activity, route.getR_ID());
        } else {
            RouteDetailImporperActivity.showColdChart(activity, parameter);
        }
    }
}
