package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.VehicleSupportScanThread;

/**
 * The vehicle function scan: the progress is shown; at the end the scan is marked done (so its
 * log can be uploaded) and the page unlocks with the result.
 */
public class VehicleSupportScanCallback implements VehicleSupportScanThread.ScanListener {
    private final VehicleScanActivity activity;

    public VehicleSupportScanCallback(VehicleScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onScanProgress(final int progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VehicleScanActivity.showProgress(activity, progress);
            }
        });
    }

    @Override
    public void onScanFinished(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VehicleScanActivity.markScanDone(activity);
                VehicleScanActivity.finishScanning(activity, message == null ? "检测完成" : message);
            }
        });
    }

    @Override
    public void onScanFailed(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VehicleScanActivity.finishScanning(activity, message == null ? "检测失败" : message);
            }
        });
    }
}
