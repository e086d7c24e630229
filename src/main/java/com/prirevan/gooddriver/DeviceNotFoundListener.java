package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * "重新绑定" of the box-not-found dialog: opens the device bind page for the vehicle.
 */
public class DeviceNotFoundListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final USER_VEHICLE vehicle;

    public DeviceNotFoundListener(DetectTroubleCodeClearActivity activity, USER_VEHICLE vehicle) {
        this.activity = activity;
        this.vehicle = vehicle;
    }

    public DeviceNotFoundListener(VehicleDetectingActivity activity) {
        this.activity = activity;
        this.vehicle = MainApp.getCurrentVehicle();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, VehicleDeviceBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_VEHICLE", vehicle);
        intent.putExtras(bundle);
        ActivityLauncher.startActivity(activity, intent);
    }
}
