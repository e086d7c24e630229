package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The vehicle's model from the dictionary (old or new) is shown on the vehicle page.
 */
public class VehicleShowLoadCallback implements VehicleUtils.VehicleCallback {
    private final VehicleShowActivity activity;

    public VehicleShowLoadCallback(VehicleShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVehicleNoFound() {
        ToastUtils.show("车型库中找不到该车型");
    }

    @Override
    public void loadOldVehicle(DICT_VEHICLE dv) {
        VehicleShowActivity.showDictVehicle(activity, dv);
    }

    @Override
    public void loadNewVehicle(DICT_VEHICLE_NEW dvn) {
        VehicleShowActivity.showDictVehicleNew(activity, dvn);
    }
}
