package com.prirevan.gooddriver;

import android.widget.ListView;

import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;

/**
 * Pulling the clear records down loads them again from the server.
 */
public class RecordRefreshListener2 implements PullToRefreshListView.OnRefreshListener {
    private final DetectTroubleCodeClearRecordActivity activity;

    public RecordRefreshListener2(DetectTroubleCodeClearRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView view) {
        activity.reloadRecords();
    }
}
