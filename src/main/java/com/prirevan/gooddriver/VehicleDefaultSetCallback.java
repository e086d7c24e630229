package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * The vehicle became the default vehicle: the list marks it (and the user's kept vehicles
 * follow). The list is locked while the request runs.
 */
public class VehicleDefaultSetCallback extends ScreenRequestListener {
    private final VehicleListActivity activity;
    private final USER_VEHICLE vehicle;

    public VehicleDefaultSetCallback(VehicleListActivity activity, USER_VEHICLE vehicle) {
        super(activity);
        this.activity = activity;
        this.vehicle = vehicle;
    }

    @Override
    public void onPreExecute() {
        VehicleListActivity.setListEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        VehicleUtils.setDefaultVehicle(vehicle);
        VehicleListActivity.markDefault(activity, vehicle);
    }

    @Override
    public void onPostExecute() {
        VehicleListActivity.setListEnabled(activity, true);
    }
}
