package com.prirevan.gooddriver;

import android.bluetooth.BluetoothDevice;

import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.ErrorCode;

/**
 * The Bluetooth connect started from the index: once connected the car check follows. A failed
 * user connect searches for the box once more; otherwise the connect ends with the error (the
 * error of the search, when there was one).
 */
public class ConnectDeviceCallback implements DeviceConnectThread.ConnectListener {
    private final IndexActivity activity;
    private final BluetoothDevice device;
    private final int type;
    private final String tcode;
    private final boolean showerror;
    private final ErrorCode discoveryErrorCode;

    public ConnectDeviceCallback(IndexActivity activity, BluetoothDevice device, int type, String tcode,
                                 boolean showerror, ErrorCode discoveryErrorCode) {
        this.activity = activity;
        this.device = device;
        this.type = type;
        this.tcode = tcode;
        this.showerror = showerror;
        this.discoveryErrorCode = discoveryErrorCode;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onConnectSucceed() {
        IndexActivity.checkConnection(activity, device, type, tcode);
    }

    @Override
    public void onConnectFailed(ErrorCode errorCode) {
        if (showerror) {
            IndexActivity.startDeviceThread(activity, device, type, tcode);
        } else {
            IndexActivity.showConnectEnd(activity, discoveryErrorCode != null ? discoveryErrorCode : errorCode, null);
        }
    }
}
