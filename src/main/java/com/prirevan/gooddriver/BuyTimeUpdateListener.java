package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * The vehicle's age (time since purchase) was saved: kept on the vehicle and handed back.
 */
public class BuyTimeUpdateListener extends ScreenRequestListener {
    private final VehicleBuyTimeActivity activity;
    private final int age;

    public BuyTimeUpdateListener(VehicleBuyTimeActivity activity, int age) {
        super(activity);
        this.activity = activity;
        this.age = age;
    }

    @Override
    public void onPreExecute() {
        activity.setViewsEnabled(false);
    }

    @Override
    public void onSucceed(Object object) {
        activity.userVehicle.setUV_AGE(age);
        VehicleUtils.saveVehicle(activity.userVehicle);
        finishWithResult(String.valueOf(age));
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            activity.setViewsEnabled(true);
        }
    }
}
