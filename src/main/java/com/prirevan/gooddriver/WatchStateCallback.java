package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.WatchThread;

/**
 * Follows a connect started elsewhere (the auto-connect): while it runs the connect ring turns and
 * the connect button waits; once connected driving starts.
 */
public class WatchStateCallback implements WatchThread.WatchListener {
    private final IndexActivity activity;

    public WatchStateCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onConnecting() {
        activity.connectPending = true;
        activity.showConnectResult(false, null, null);
    }

    @Override
    public void onConnected() {
        activity.connectPending = false;
        IndexActivity.showConnectEnd(activity, null, null);
        IndexActivity.startDriving(activity, false);
    }

    @Override
    public void onDisconnected() {
        activity.connectPending = false;
        IndexActivity.showConnectEnd(activity, null, null);
    }
}
