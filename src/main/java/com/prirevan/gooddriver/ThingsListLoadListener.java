package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.GOODS_ORDERS;

import java.util.List;

/**
 * The user's shop orders from the server replace the list; the pull-to-refresh ends.
 */
public class ThingsListLoadListener extends ScreenRequestListener {
    private final ThingsListActivity activity;

    public ThingsListLoadListener(ThingsListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        activity.orders.clear();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof GOODS_ORDERS) {
                    activity.orders.add((GOODS_ORDERS) o);
                }
            }
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPostExecute() {
        activity.listView.onRefreshComplete();
    }
}
