package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * The vehicle's fuel type was saved: kept on the vehicle and handed back.
 */
public class GasUpdateCallback extends ScreenRequestListener {
    private final VehicleGasActivity activity;
    private final String gas;

    public GasUpdateCallback(VehicleGasActivity activity, String gas) {
        super(activity);
        this.activity = activity;
        this.gas = gas;
    }

    @Override
    public void onPreExecute() {
        activity.setListEnabled(false);
    }

    @Override
    public void onSucceed(Object object) {
        activity.userVehicle.setUV_GAS(gas);
        VehicleUtils.saveVehicle(activity.userVehicle);
        finishWithResult(gas);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            activity.setListEnabled(true);
        }
    }
}
