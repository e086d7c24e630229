package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.baidu.map.overlay.RouteCamerasOverlay;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the speed cameras of a route from the local route data; when none is kept there, they are
 * loaded from the server.
 */
public class LoadCamerasTask extends AsyncTask<Void, Void, List<ROUTE_CAMERA>> {
    private final RouteMapActivity activity;
    private final long routeId;

    public LoadCamerasTask(RouteMapActivity activity, long routeId) {
        this.activity = activity;
        this.routeId = routeId;
    }

    @Override
    protected List<ROUTE_CAMERA> doInBackground(Void... params) {
        return RouteResultDatabaseOperation.getCameras(routeId);
    }

    @Override
    protected void onPostExecute(List<ROUTE_CAMERA> datas) {
        if (activity.isFinishing()) {
            return;
        }
        if (datas == null) {
            activity.loadCameras(routeId, false);
        } else {
            activity.onCamerasLoaded(new RouteCamerasOverlay(activity.mapView, new ArrayList<ROUTE_CAMERA>(datas)));
        }
    }
}
