package com.prirevan.gooddriver.ui.custom;

import android.widget.AbsListView;

/**
 * Load-more callback of CustomListView and CustomGridView.
 */
public interface OnRefreshListener {

    void onRefresh(AbsListView view);
}
