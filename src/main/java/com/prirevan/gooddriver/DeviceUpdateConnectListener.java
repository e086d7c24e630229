package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.ErrorCode;
import com.prirevan.gooddriver.model.bean.DEVICE;

import java.io.File;

/**
 * The box is connected for a firmware flash: the flash starts; a failed connect unlocks the page
 * with the error.
 */
public class DeviceUpdateConnectListener implements DeviceConnectThread.ConnectListener {
    private final VehicleDeviceUpdateActivity activity;
    private final boolean upgrade;
    private final DEVICE device;
    private final File firmwareFile;
    private final String encryptKey;

    public DeviceUpdateConnectListener(VehicleDeviceUpdateActivity activity, boolean upgrade, DEVICE device,
                                       File firmwareFile, String encryptKey) {
        this.activity = activity;
        this.upgrade = upgrade;
        this.device = device;
        this.firmwareFile = firmwareFile;
        this.encryptKey = encryptKey;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onConnectSucceed() {
        activity.startFlash(upgrade, device, firmwareFile, encryptKey);
    }

    @Override
    public void onConnectFailed(final ErrorCode errorCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setUpdateState(true, ErrorCode.formatMessage(errorCode));
            }
        });
    }
}
