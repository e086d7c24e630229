package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.ErrorCode;

/**
 * The box is connected for the vehicle function scan: the scan starts; a failed connect ends the
 * scan with the error.
 */
public class ScanConnectResultCallback implements DeviceConnectThread.ConnectListener {
    private final VehicleScanActivity activity;

    public ScanConnectResultCallback(VehicleScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onConnectSucceed() {
        VehicleScanActivity.startSupportScan(activity);
    }

    @Override
    public void onConnectFailed(final ErrorCode errorCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VehicleScanActivity.finishScanning(activity, ErrorCode.formatMessage(errorCode));
            }
        });
    }
}
