package com.prirevan.gooddriver;

import android.os.AsyncTask;
import android.view.View;

import com.prirevan.gooddriver.legacy.route.dao.RouteDao;
import com.prirevan.gooddriver.model.bean.ROUTE;

import java.util.List;

/**
 * Counts the local routes not uploaded yet and shows the count on the route tab (hidden at 0).
 */
public class MainTabSyncTask extends AsyncTask<Void, Void, Integer> {
    private final MainTabActivity activity;

    public MainTabSyncTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        List<ROUTE> routes = RouteDao.getRoutesByState(true);
        return routes == null ? 0 : routes.size();
    }

    @Override
    protected void onPostExecute(Integer count) {
        if (activity.isFinishing() || activity.unuploadCountView == null) {
            return;
        }
        if (count > 0) {
            activity.unuploadCountView.setText(String.valueOf(count));
            activity.unuploadCountView.setVisibility(View.VISIBLE);
        } else {
            activity.unuploadCountView.setVisibility(View.GONE);
        }
    }
}
