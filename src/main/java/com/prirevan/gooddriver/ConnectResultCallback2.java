package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.ErrorCode;

/**
 * The box is connected for the acceleration test: the data collection starts; a failed connect
 * ends the connect overlay with the error.
 */
public class ConnectResultCallback2 implements DeviceConnectThread.ConnectListener {
    private final VehiclePerformActivity activity;

    public ConnectResultCallback2(VehiclePerformActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onConnectSucceed() {
        VehiclePerformActivity.startDrivingService(activity);
    }

    @Override
    public void onConnectFailed(final ErrorCode errorCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VehiclePerformActivity.finishConnecting(activity, ErrorCode.formatMessage(errorCode));
            }
        });
    }
}
