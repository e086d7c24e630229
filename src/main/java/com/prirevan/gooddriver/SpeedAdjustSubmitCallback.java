package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * The speed correction was saved with the vehicle.
 */
public class SpeedAdjustSubmitCallback extends ScreenRequestListener {
    private final VehicleSpeedAdjustActivity activity;

    public SpeedAdjustSubmitCallback(VehicleSpeedAdjustActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        VehicleSpeedAdjustActivity.setInputEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        VehicleUtils.saveVehicle(object instanceof USER_VEHICLE ? (USER_VEHICLE) object : activity.vehicle);
        finishWithResult(null);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            VehicleSpeedAdjustActivity.setInputEnabled(activity, true);
        }
    }
}
