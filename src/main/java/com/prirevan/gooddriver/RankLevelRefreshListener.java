package com.prirevan.gooddriver;

import android.widget.ListView;

import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;

/**
 * Pulling the ranking down loads it again.
 */
public class RankLevelRefreshListener implements PullToRefreshListView.OnRefreshListener {
    private final UserRankLevelActivity activity;

    public RankLevelRefreshListener(UserRankLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView view) {
        activity.loadRanks(activity.vehicleId);
    }
}
