package com.prirevan.gooddriver;

import android.content.DialogInterface;
import android.content.Intent;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * The positive button of the bind dialog: opens the device bind guide for the vehicle.
 */
public class OpenVehicleBindCallback implements DialogInterface.OnClickListener {
    private final IndexActivity activity;
    private final USER_VEHICLE vehicle;

    public OpenVehicleBindCallback(IndexActivity activity, USER_VEHICLE vehicle) {
        this.activity = activity;
        this.vehicle = vehicle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, VehicleDeviceBindGuideActivity.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("USER_VEHICLE", vehicle);
        intent.putExtras(bundle);
        ActivityLauncher.startActivity(activity, intent);
    }
}
