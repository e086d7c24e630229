package com.prirevan.gooddriver;

import android.os.Handler;

/**
 * The demo account has no box: after the connect animation driving starts directly.
 */
public class PeriodicRefreshRunnable implements Runnable {
    private final IndexActivity activity;
    private final Handler handler;

    public PeriodicRefreshRunnable(IndexActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.removeCallbacks(this);
        if (activity.isFinishing()) {
            return;
        }
        IndexActivity.showConnectEnd(activity, null, null);
        IndexActivity.startDriving(activity, false);
    }
}
