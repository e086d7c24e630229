package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The box was unbound from the vehicle: the vehicle keeps no device and no calibration, and the
 * device page closes.
 */
public class DeviceUnbindListener extends ScreenRequestListener {
    private final VehicleDeviceActivity activity;
    private final USER_VEHICLE vehicle;

    public DeviceUnbindListener(VehicleDeviceActivity activity, USER_VEHICLE vehicle) {
        super(activity);
        this.activity = activity;
        this.vehicle = vehicle;
    }

    @Override
    public void onPreExecute() {
        activity.setUnbindEnabled(false);
    }

    @Override
    public void onSucceed(Object object) {
        VehicleDeviceActivity.clearAccAdjust(vehicle);
        vehicle.setDEVICE(null);
        VehicleUtils.saveVehicle(vehicle);
        ToastUtils.show("已解除绑定优驾盒子");
        finishWithResult(null);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            activity.setUnbindEnabled(true);
        }
    }
}
