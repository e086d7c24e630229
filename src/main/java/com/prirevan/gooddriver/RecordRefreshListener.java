package com.prirevan.gooddriver;

import android.widget.ListView;

import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;

/**
 * Pulling the maintenance records down loads them again.
 */
public class RecordRefreshListener implements PullToRefreshListView.OnRefreshListener {
    private final MaintenanceEffectDateRecordActivity activity;

    public RecordRefreshListener(MaintenanceEffectDateRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView view) {
        MaintenanceEffectDateRecordActivity.refresh(activity);
    }
}
