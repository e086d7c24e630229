package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;

/**
 * The rollback was confirmed: the backup firmware is readied (key, download) and flashed.
 */
public class DeviceUpdateRollbackConfirmListener implements DialogInterface.OnClickListener {
    private final VehicleDeviceUpdateActivity activity;
    private final DEVICE device;
    private final DeviceFirmware firmware;

    public DeviceUpdateRollbackConfirmListener(VehicleDeviceUpdateActivity activity, DEVICE device,
                                               DeviceFirmware firmware) {
        this.activity = activity;
        this.device = device;
        this.firmware = firmware;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkKeyAndFlash(device, firmware);
    }
}
