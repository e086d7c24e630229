package com.prirevan.gooddriver;

import android.bluetooth.BluetoothDevice;

import com.prirevan.gooddriver.driving.BluetoothScanner;
import com.prirevan.gooddriver.driving.ErrorCode;

/**
 * The search for the box before the vehicle function scan: a found box is connected with its type
 * and key; otherwise the scan ends with the error.
 */
public class ScanConnectAction implements BluetoothScanner.ScanListener {
    private final VehicleScanActivity activity;
    private final int deviceType;
    private final String deviceKey;
    private final BluetoothDevice device;

    public ScanConnectAction(VehicleScanActivity activity, int deviceType, String deviceKey, BluetoothDevice device) {
        this.activity = activity;
        this.deviceType = deviceType;
        this.deviceKey = deviceKey;
        this.device = device;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onDeviceFound(BluetoothDevice found) {
        VehicleScanActivity.connectDevice(activity, found != null ? found : device, deviceType, deviceKey);
    }

    @Override
    public void onDeviceNotFound(final ErrorCode errorCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VehicleScanActivity.finishScanning(activity, ErrorCode.formatMessage(errorCode));
            }
        });
    }
}
