package com.prirevan.gooddriver;

import android.widget.ListView;

import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;

/**
 * Pulling the weekly best list down loads it again.
 */
public class WeekBestRefreshListener implements PullToRefreshListView.OnRefreshListener {
    private final UserRankWeekBestDetailActivity activity;

    public WeekBestRefreshListener(UserRankWeekBestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView view) {
        activity.loadRanks(activity.rwType);
    }
}
