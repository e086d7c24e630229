package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.baidu.map.overlay.RouteDrivingModelOverlay;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the driving events of a route from the local route data; when none is kept there, they are
 * loaded from the server.
 */
public class LoadDrivingModelTask extends AsyncTask<Void, Void, List<ANALYZE_DRIVEMODEL>> {
    private final RouteMapActivity activity;
    private final long routeId;

    public LoadDrivingModelTask(RouteMapActivity activity, long routeId) {
        this.activity = activity;
        this.routeId = routeId;
    }

    @Override
    protected List<ANALYZE_DRIVEMODEL> doInBackground(Void... params) {
        return RouteResultDatabaseOperation.getDriveModels(routeId);
    }

    @Override
    protected void onPostExecute(List<ANALYZE_DRIVEMODEL> datas) {
        if (activity.isFinishing()) {
            return;
        }
        if (datas == null) {
            activity.loadDrivingModels(routeId, false);
        } else {
            activity.onDrivingModelsLoaded(new RouteDrivingModelOverlay(activity.mapView, new ArrayList<ANALYZE_DRIVEMODEL>(datas)));
        }
    }
}
