package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.DrivingController;

/**
 * The data collection for the acceleration test has started: the test screen opens (connected);
 * a failed start ends the connect overlay with the reason.
 */
public class DrivingStartCallback implements DrivingController.StartListener {
    private final VehiclePerformActivity activity;

    public DrivingStartCallback(VehiclePerformActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onStartSucceed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VehiclePerformActivity.finishConnecting(activity, null);
                VehiclePerformActivity.startDrivingTest(activity, true);
            }
        });
    }

    @Override
    public void onStartFailed(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VehiclePerformActivity.finishConnecting(activity, message);
            }
        });
    }
}
