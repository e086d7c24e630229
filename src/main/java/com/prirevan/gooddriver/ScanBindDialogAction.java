package com.prirevan.gooddriver;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * "前往绑定" of the bind dialog of the vehicle scan: opens the device bind guide for the vehicle.
 */
public class ScanBindDialogAction implements DialogInterface.OnClickListener {
    private final VehicleScanActivity activity;
    private final USER_VEHICLE vehicle;

    public ScanBindDialogAction(VehicleScanActivity activity, USER_VEHICLE vehicle) {
        this.activity = activity;
        this.vehicle = vehicle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, VehicleDeviceBindGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_VEHICLE", vehicle);
        intent.putExtras(bundle);
        ActivityLauncher.startActivity(activity, intent);
    }
}
