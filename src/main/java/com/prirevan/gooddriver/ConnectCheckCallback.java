package com.prirevan.gooddriver;

import android.bluetooth.BluetoothDevice;

import com.prirevan.gooddriver.driving.ConnectChecker;
import com.prirevan.gooddriver.driving.ErrorCode;

/**
 * The car check after the box is connected: a running engine starts driving, anything else ends
 * the connect with the check's error.
 */
public class ConnectCheckCallback implements ConnectChecker.CheckListener {
    private final IndexActivity activity;
    private final BluetoothDevice device;
    private final int type;
    private final String tcode;

    public ConnectCheckCallback(IndexActivity activity, BluetoothDevice device, int type, String tcode) {
        this.activity = activity;
        this.device = device;
        this.type = type;
        this.tcode = tcode;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onCheckSucceed() {
        IndexActivity.showConnectEnd(activity, null, null);
        IndexActivity.startDriving(activity, true);
    }

    @Override
    public void onCheckFailed(ErrorCode errorCode, String message) {
        IndexActivity.showConnectEnd(activity, errorCode, message);
    }
}
