package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * The positive button of a connect error dialog: opens the vehicle function scan.
 */
public class OpenVehicleScanCallback implements DialogInterface.OnClickListener {
    private final IndexActivity activity;

    public OpenVehicleScanCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.startActivity(activity, VehicleScanActivity.class);
    }
}
