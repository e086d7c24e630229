package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.baidu.map.overlay.RoutePedalOverlay;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pedal records of a route from the local route data; when none are kept there, they
 * are loaded from the server.
 */
public class LoadPedalTask extends AsyncTask<Void, Void, List<ROUTE_PEDAL>> {
    private final RouteMapActivity activity;
    private final long routeId;

    public LoadPedalTask(RouteMapActivity activity, long routeId) {
        this.activity = activity;
        this.routeId = routeId;
    }

    @Override
    protected List<ROUTE_PEDAL> doInBackground(Void... params) {
        return RouteResultDatabaseOperation.getPedals(routeId);
    }

    @Override
    protected void onPostExecute(List<ROUTE_PEDAL> datas) {
        if (activity.isFinishing()) {
            return;
        }
        if (datas == null) {
            activity.loadPedals(routeId, false);
        } else {
            activity.onPedalsLoaded(new RoutePedalOverlay(activity.mapView, new ArrayList<ROUTE_PEDAL>(datas)));
        }
    }
}
