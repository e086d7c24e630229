package com.prirevan.gooddriver;

import android.bluetooth.BluetoothDevice;

import com.prirevan.gooddriver.driving.BluetoothDeviceThread;
import com.prirevan.gooddriver.driving.ErrorCode;

/**
 * The search for the box after a failed connect: a found box is connected once more (without a
 * further search), a failed search ends the connect with its error.
 */
public class DeviceThreadCallback implements BluetoothDeviceThread.DeviceListener {
    private final IndexActivity activity;
    private final BluetoothDevice device;
    private final int type;
    private final String tcode;

    public DeviceThreadCallback(IndexActivity activity, BluetoothDevice device, int type, String tcode) {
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
    public void onDeviceFound(BluetoothDevice found, ErrorCode discoveryErrorCode) {
        IndexActivity.reconnectDevice(activity, found != null ? found : device, type, tcode, discoveryErrorCode);
    }

    @Override
    public void onDeviceFailed(ErrorCode errorCode) {
        IndexActivity.showConnectEnd(activity, errorCode, null);
    }
}
