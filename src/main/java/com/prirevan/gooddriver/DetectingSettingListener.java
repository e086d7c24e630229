package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.DetectingSettingThread;

/**
 * The "hide unsupported items" setting was stored: the kept check result is shown again with it.
 */
public class DetectingSettingListener implements DetectingSettingThread.SettingListener {
    private final VehicleDetectingActivity activity;

    public DetectingSettingListener(VehicleDetectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onSettingSaved() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadDetectingData(null);
            }
        });
    }
}
