package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any route upload change recounts the upload tile of the "more" page.
 */
public class UploadRouteReceiver extends BroadcastReceiver {
    private final IndexDesktopMoreActivity activity;

    public UploadRouteReceiver(IndexDesktopMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            IndexDesktopMoreActivity.refreshUploadItem(activity);
        }
    }
}
