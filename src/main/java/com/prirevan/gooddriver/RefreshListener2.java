package com.prirevan.gooddriver;

import android.widget.ListView;

import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;

/**
 * Pulling the chat list down loads the older messages.
 */
public class RefreshListener2 implements PullToRefreshListView.OnRefreshListener {
    private final UserCharActivity activity;

    public RefreshListener2(UserCharActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView view) {
        activity.loadMessageList(false, false);
    }
}
