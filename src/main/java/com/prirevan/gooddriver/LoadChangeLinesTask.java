package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.baidu.map.overlay.RouteChangeLinesOverlay;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lane changes of a route from the local route data; when none is kept there, they are
 * loaded from the server.
 */
public class LoadChangeLinesTask extends AsyncTask<Void, Void, List<ANALYZE_CHANGE_LINES>> {
    private final RouteMapActivity activity;
    private final long routeId;

    public LoadChangeLinesTask(RouteMapActivity activity, long routeId) {
        this.activity = activity;
        this.routeId = routeId;
    }

    @Override
    protected List<ANALYZE_CHANGE_LINES> doInBackground(Void... params) {
        return RouteResultDatabaseOperation.getLaneChanges(routeId);
    }

    @Override
    protected void onPostExecute(List<ANALYZE_CHANGE_LINES> datas) {
        if (activity.isFinishing()) {
            return;
        }
        if (datas == null) {
            activity.loadChangeLines(routeId, false);
        } else {
            activity.onChangeLinesLoaded(new RouteChangeLinesOverlay(activity.mapView, new ArrayList<ANALYZE_CHANGE_LINES>(datas)));
        }
    }
}
