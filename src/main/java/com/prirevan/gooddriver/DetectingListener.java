package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.VehicleDetector;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;

/**
 * The vehicle check: its progress is shown; the result is saved and shown; a failure ends the
 * check with the reason.
 */
public class DetectingListener implements VehicleDetector.DetectListener {
    private final VehicleDetectingActivity activity;

    public DetectingListener(VehicleDetectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onDetectProgress(final int progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setDetectProgress(progress);
            }
        });
    }

    @Override
    public void onDetectSucceed(final DETECTING_DATA data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setDetectingState(true, "检测完成");
                if (data != null) {
                    activity.loadDetectingData(data);
                }
            }
        });
    }

    @Override
    public void onDetectFailed(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setDetectingState(true, message == null ? "检测失败" : message);
            }
        });
    }
}
