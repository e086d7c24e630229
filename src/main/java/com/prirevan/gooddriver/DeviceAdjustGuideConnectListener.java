package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.ErrorCode;

/**
 * The box is connected for the calibration: the calibration is requested; a failed connect
 * unlocks the guide with the error.
 */
public class DeviceAdjustGuideConnectListener implements DeviceConnectThread.ConnectListener {
    private final VehicleDeviceAdjustGuideActivity activity;

    public DeviceAdjustGuideConnectListener(VehicleDeviceAdjustGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onConnectSucceed() {
        activity.requestAdjust();
    }

    @Override
    public void onConnectFailed(final ErrorCode errorCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setConnectState(true, ErrorCode.formatMessage(errorCode));
            }
        });
    }
}
