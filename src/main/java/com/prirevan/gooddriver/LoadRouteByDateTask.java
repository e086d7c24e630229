package com.prirevan.gooddriver;

import android.os.AsyncTask;
import android.view.View;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Reads the routes of one day from the phone and shows them with the day's summary; with
 * checkSync the day is then fetched again from the server.
 */
public class LoadRouteByDateTask extends AsyncTask<Void, Void, List<ROUTE>> {
    private final RouteActivity activity;
    private final Date date;
    private final boolean checkSync;

    public LoadRouteByDateTask(RouteActivity activity, Date date, boolean checkSync) {
        this.activity = activity;
        this.date = date;
        this.checkSync = checkSync;
    }

    @Override
    protected List<ROUTE> doInBackground(Void... params) {
        return VehicleRouteDatabaseOperation.getRouteListByDate(date.getTime());
    }

    @Override
    protected void onPostExecute(List<ROUTE> routes) {
        if (activity.isFinishing()) {
            return;
        }
        activity.routes.clear();
        if (routes != null) {
            activity.routes.addAll(routes);
        }
        activity.dateLayout.setVisibility(View.VISIBLE);
        activity.currentDateText.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
        activity.updateSummary();
        activity.listView.onRefreshComplete();
        if (checkSync) {
            RouteActivity.downloadRouteByDate(activity, date);
        }
    }
}
