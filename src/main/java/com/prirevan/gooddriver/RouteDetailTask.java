package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;

/**
 * Opens the uploaded route's details: from the phone when it is kept there, otherwise after
 * loading its day from the server.
 */
public class RouteDetailTask extends AsyncTask<Void, Void, ROUTE> {
    private final UserMsgUploadActivity activity;
    private final long routeId;

    public RouteDetailTask(UserMsgUploadActivity activity, long routeId) {
        this.activity = activity;
        this.routeId = routeId;
    }

    @Override
    protected void onPreExecute() {
        UserMsgUploadActivity.setControlsEnabled(activity, false);
    }

    @Override
    protected ROUTE doInBackground(Void... params) {
        return VehicleRouteDatabaseOperation.getRouteByRId(routeId);
    }

    @Override
    protected void onPostExecute(ROUTE route) {
        if (activity.isFinishing()) {
            return;
        }
        if (route != null) {
            UserMsgUploadActivity.setControlsEnabled(activity, true);
            UserMsgUploadActivity.showRouteDetail(activity, route);
        } else if (activity.routeDate != null) {
            UserMsgUploadActivity.loadRoutesOfDay(activity, activity.routeDate);
        } else {
            UserMsgUploadActivity.setControlsEnabled(activity, true);
        }
    }
}
