package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;

/**
 * Counts the new routes for the route tile (211); a count above 0 is shown on the tile.
 */
public class RouteItemTask extends AsyncTask<Void, Void, Integer> {
    private final IndexActivity activity;
    private final US_DESKTOP_ITEM item;

    public RouteItemTask(IndexActivity activity, US_DESKTOP_ITEM item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return RouteUtils.getNewRouteCount(activity);
    }

    @Override
    protected void onPostExecute(Integer count) {
        int value = count > 0 ? count : -1;
        if (item.getValue() != value && !activity.isFinishing()) {
            item.setValue(value);
            IndexActivity.notifyDesktopChanged(activity);
        }
    }
}
