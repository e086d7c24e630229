package com.prirevan.gooddriver;

import android.widget.ListView;

import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;

/**
 * Pulling the route list down syncs the routes from the server.
 */
public class RefreshListener implements PullToRefreshListView.OnRefreshListener {
    private final RouteActivity activity;

    public RefreshListener(RouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView view) {
        activity.syncRoutes(false);
    }
}
