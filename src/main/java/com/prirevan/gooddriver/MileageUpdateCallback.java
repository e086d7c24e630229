package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * The vehicle's current mileage was saved: kept on the vehicle and handed back.
 */
public class MileageUpdateCallback extends ScreenRequestListener {
    private final VehicleMileageUpdateActivity activity;
    private final int mileage;

    public MileageUpdateCallback(VehicleMileageUpdateActivity activity, int mileage) {
        super(activity);
        this.activity = activity;
        this.mileage = mileage;
    }

    @Override
    public void onPreExecute() {
        activity.saveText.setEnabled(false);
    }

    @Override
    public void onSucceed(Object object) {
        USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
        if (vehicle != null) {
            vehicle.setUV_CURRENT_MILEAGE(mileage);
            VehicleUtils.saveVehicle(vehicle);
        }
        finishWithResult(String.valueOf(mileage));
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            activity.saveText.setEnabled(true);
        }
    }
}
