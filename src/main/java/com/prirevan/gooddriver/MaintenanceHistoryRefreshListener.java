package com.prirevan.gooddriver;

import android.widget.ListView;

import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;

/**
 * Pulling the maintenance history down loads it again from the server.
 */
public class MaintenanceHistoryRefreshListener implements PullToRefreshListView.OnRefreshListener {
    private final MaintenanceHistoryActivity activity;

    public MaintenanceHistoryRefreshListener(MaintenanceHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView view) {
        activity.requestHistory(false);
    }
}
