package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;

/**
 * The chosen tire size was saved with the vehicle (front or rear): kept on the vehicle and handed
 * back.
 */
public class TireUploadCallback extends ScreenRequestListener {
    private final VehicleTireActivity activity;
    private final String tire;

    public TireUploadCallback(VehicleTireActivity activity, String tire) {
        super(activity);
        this.activity = activity;
        this.tire = tire;
    }

    @Override
    public void onPreExecute() {
        VehicleTireActivity.setInputEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        if (activity.frontTire) {
            activity.vehicle.setDGT_FRONT_TIRES(tire);
        } else {
            activity.vehicle.setDGT_REAR_TIRES(tire);
        }
        VehicleUtils.saveVehicle(activity.vehicle);
        finishWithResult(tire);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            VehicleTireActivity.setInputEnabled(activity, true);
        }
    }
}
