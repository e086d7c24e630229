package com.prirevan.gooddriver;

import android.widget.ListView;

import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;

/**
 * Pulling the order list down loads it again.
 */
public class ThingsListRefreshListener implements PullToRefreshListView.OnRefreshListener {
    private final ThingsListActivity activity;

    public ThingsListRefreshListener(ThingsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView view) {
        activity.loadOrders();
    }
}
