package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * Unbinding the box from the vehicle was confirmed.
 */
public class UnbindConfirmListener implements DialogInterface.OnClickListener {
    private final VehicleDeviceActivity activity;

    public UnbindConfirmListener(VehicleDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.unbindDevice(activity.userVehicle);
    }
}
