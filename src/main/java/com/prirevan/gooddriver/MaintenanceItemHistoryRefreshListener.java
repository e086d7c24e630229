package com.prirevan.gooddriver;

import android.widget.ListView;

import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;

/**
 * Pulling the item history down loads it again from the server.
 */
public class MaintenanceItemHistoryRefreshListener implements PullToRefreshListView.OnRefreshListener {
    private final MaintenanceItemHistoryActivity activity;

    public MaintenanceItemHistoryRefreshListener(MaintenanceItemHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView view) {
        if (activity.vehicle != null) {
            activity.loadHistory(activity.vehicle.getUV_ID(), false);
        }
    }
}
