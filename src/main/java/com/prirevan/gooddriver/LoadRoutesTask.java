package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the routes of the summary's day from the phone and shows their summary; when the phone
 * has none, the day is loaded from the server.
 */
public class LoadRoutesTask extends AsyncTask<Void, Void, List<ROUTE>> {
    private final UserMsgSummaryActivity activity;
    private final long time;

    public LoadRoutesTask(UserMsgSummaryActivity activity, long time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    protected List<ROUTE> doInBackground(Void... params) {
        return VehicleRouteDatabaseOperation.getRouteListByDate(time);
    }

    @Override
    protected void onPostExecute(List<ROUTE> routes) {
        if (activity.isFinishing()) {
            return;
        }
        if (routes == null || routes.isEmpty()) {
            UserMsgSummaryActivity.loadRoutesOfDay(activity, new Date(time));
        } else {
            activity.showRouteSummary(new ArrayList<ROUTE>(routes));
        }
    }
}
