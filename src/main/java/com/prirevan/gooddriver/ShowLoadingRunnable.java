package com.prirevan.gooddriver;

/**
 * Data collection has started: the driving screen's controls unlock.
 */
public class ShowLoadingRunnable implements Runnable {
    private final DrivingMainTabActivity activity;

    public ShowLoadingRunnable(DrivingMainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setControlsEnabled(true, null);
    }
}
