package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.ErrorCode;

/**
 * The box is connected for the vehicle check: the check starts; a failed connect ends the check
 * with the error.
 */
public class DetectingConnectListener implements DeviceConnectThread.ConnectListener {
    private final VehicleDetectingActivity activity;

    public DetectingConnectListener(VehicleDetectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onConnectSucceed() {
        activity.startDetecting();
    }

    @Override
    public void onConnectFailed(final ErrorCode errorCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setDetectingState(true, ErrorCode.formatMessage(errorCode));
            }
        });
    }
}
