package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.legacy.route.dao.RouteDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the days that have routes on the phone (newest first) and shows the day nearest to the
 * current one. With loadLocal (the first load) the days are then synced from the server.
 */
public class LoadRouteListTask extends AsyncTask<Void, Void, List<Date>> {
    private final RouteActivity activity;
    private final boolean loadLocal;
    private final boolean checkSync;

    public LoadRouteListTask(RouteActivity activity, boolean loadLocal, boolean checkSync) {
        this.activity = activity;
        this.loadLocal = loadLocal;
        this.checkSync = checkSync;
    }

    @Override
    protected List<Date> doInBackground(Void... params) {
        return RouteDao.getRouteDates();
    }

    @Override
    protected void onPostExecute(List<Date> dates) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dates.clear();
        if (dates != null) {
            activity.dates.addAll(dates);
        }
        if (activity.dates.isEmpty()) {
            activity.routes.clear();
            activity.updateSummary();
            activity.listView.onRefreshComplete();
        } else {
            Date date = RouteUtils.findDate(activity.currentDate.getTime(), new ArrayList<Date>(activity.dates));
            activity.currentDate = date != null ? date : activity.dates.get(0);
            RouteActivity.requestRouteByDate(activity, activity.currentDate, checkSync);
        }
        if (loadLocal) {
            activity.syncRoutes(false);
        }
    }
}
