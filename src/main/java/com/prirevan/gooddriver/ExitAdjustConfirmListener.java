package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * Leaving the unfinished calibration was confirmed: the calibration stops and the page closes.
 */
public class ExitAdjustConfirmListener implements DialogInterface.OnClickListener {
    private final VehicleDeviceAdjustActivity activity;

    public ExitAdjustConfirmListener(VehicleDeviceAdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.adjuster.stopRunning();
        activity.finish();
    }
}
