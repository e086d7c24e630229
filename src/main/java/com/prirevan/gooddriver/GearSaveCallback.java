package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * The vehicle's gear settings were saved: the vehicle is kept and the page closes.
 */
public class GearSaveCallback extends ScreenRequestListener {
    private final VehicleGearDetailActivity activity;
    private final USER_VEHICLE vehicle;

    public GearSaveCallback(VehicleGearDetailActivity activity, USER_VEHICLE vehicle) {
        super(activity);
        this.activity = activity;
        this.vehicle = vehicle;
    }

    @Override
    public void onPreExecute() {
        activity.setSaveEnabled(false);
    }

    @Override
    public void onSucceed(Object object) {
        VehicleUtils.saveVehicle(object instanceof USER_VEHICLE ? (USER_VEHICLE) object : vehicle);
        finishWithResult(null);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            activity.setSaveEnabled(true);
        }
    }
}
