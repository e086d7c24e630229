package com.prirevan.gooddriver;

/**
 * Driving has stopped: the screen locks and says the route is being saved.
 */
public class SaveProgressRunnable implements Runnable {
    private final DrivingMainTabActivity activity;

    public SaveProgressRunnable(DrivingMainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setControlsEnabled(false, "正在保存行程\n请稍候");
    }
}
