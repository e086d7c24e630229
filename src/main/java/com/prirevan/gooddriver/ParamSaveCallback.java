package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * The vehicle's power parameters (load, windward area, air resistance) were saved.
 */
public class ParamSaveCallback extends ScreenRequestListener {
    private final VehiclePowerParameterActivity activity;

    public ParamSaveCallback(VehiclePowerParameterActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        VehiclePowerParameterActivity.setViewsEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        VehicleUtils.saveVehicle(object instanceof USER_VEHICLE ? (USER_VEHICLE) object : activity.vehicle);
        finishWithResult(null);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            VehiclePowerParameterActivity.setViewsEnabled(activity, true);
        }
    }
}
