package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The box was bound to the vehicle: the vehicle keeps the returned device and the page closes.
 */
public class VehicleDeviceBindTaskListener extends ScreenRequestListener {
    private final VehicleDeviceBindActivity activity;

    public VehicleDeviceBindTaskListener(VehicleDeviceBindActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.setLoading(false);
    }

    @Override
    public void onSucceed(Object object) {
        USER_VEHICLE vehicle = activity.userVehicle;
        if (object instanceof USER_VEHICLE) {
            vehicle = (USER_VEHICLE) object;
        } else if (object instanceof DEVICE && vehicle != null) {
            vehicle.setDEVICE((DEVICE) object);
        }
        if (vehicle != null) {
            VehicleUtils.saveVehicle(vehicle);
        }
        ToastUtils.show("绑定成功");
        finishWithResult(null);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            activity.setLoading(true);
        }
    }
}
