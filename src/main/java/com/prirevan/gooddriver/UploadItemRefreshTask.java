package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.legacy.route.dao.RouteDao;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;

import java.util.List;

/**
 * Counts the routes not uploaded yet for the upload tile (211) of the "more" page.
 */
public class UploadItemRefreshTask extends AsyncTask<Void, Void, Integer> {
    private final IndexDesktopMoreActivity activity;
    private final US_DESKTOP_ITEM item;

    public UploadItemRefreshTask(IndexDesktopMoreActivity activity, US_DESKTOP_ITEM item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        List<ROUTE> routes = RouteDao.getRoutesByState(true);
        return routes == null ? 0 : routes.size();
    }

    @Override
    protected void onPostExecute(Integer count) {
        int value = count > 0 ? count : -1;
        if (item.getValue() != value && !activity.isFinishing()) {
            item.setValue(value);
            IndexDesktopMoreActivity.notifyItemsChanged(activity);
        }
    }
}
