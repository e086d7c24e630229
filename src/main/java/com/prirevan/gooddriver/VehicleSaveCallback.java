package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * The new vehicle was saved: it joins the user's vehicles (and becomes the current one when the
 * user had none), then the device bind guide opens for it.
 */
public class VehicleSaveCallback extends ScreenRequestListener {
    private final VehicleDetailActivity activity;
    private final USER_VEHICLE vehicle;

    public VehicleSaveCallback(VehicleDetailActivity activity, USER_VEHICLE vehicle) {
        super(activity);
        this.activity = activity;
        this.vehicle = vehicle;
    }

    @Override
    public void onPreExecute() {
        activity.setEditable(false);
    }

    @Override
    public void onSucceed(Object object) {
        USER_VEHICLE saved = object instanceof USER_VEHICLE ? (USER_VEHICLE) object : vehicle;
        boolean first = VehicleUtils.getDefaultVehicle() == null;
        VehicleUtils.saveVehicle(saved);
        if (first) {
            VehicleUtils.setCurrentVehicle(saved);
        }
        Intent intent = new Intent(activity, VehicleDeviceBindGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_VEHICLE", saved);
        intent.putExtras(bundle);
        ActivityLauncher.startActivity(activity, intent);
        activity.finish();
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            activity.setEditable(true);
        }
    }
}
