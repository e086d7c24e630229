package com.prirevan.gooddriver;

import android.widget.ListView;

import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;

/**
 * Pulling the refuel records down loads them again.
 */
public class OilCostRefreshListener implements PullToRefreshListView.OnRefreshListener {
    private final VehicleOilCostRecordActivity activity;

    public OilCostRefreshListener(VehicleOilCostRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView view) {
        activity.loadOilCostRecords();
    }
}
