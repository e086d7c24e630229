package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The old main tabs' receiver: logout closes the tabs, a tab change selects the tab in extra
 * "INDEX", and a change of the local routes recounts the routes not uploaded.
 */
public class MainTabBroadcastReceiver extends BroadcastReceiver {
    private final MainTabActivity activity;

    public MainTabBroadcastReceiver(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.prirevan.gooddriver.ACTION_LOGOUT".equals(action)) {
            activity.finish();
        } else if ("com.prirevan.gooddriver.ACTION_MAIN_TAB_CHANGE".equals(action)) {
            MainTabActivity.changeTab(activity, intent.getIntExtra("INDEX", 0));
        } else {
            activity.syncData();
        }
    }
}
