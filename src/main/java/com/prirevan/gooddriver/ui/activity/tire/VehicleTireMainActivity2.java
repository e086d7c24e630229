/*
 * Fills in the tire-specific hooks of the inherited tire main screen. It names the setting
 * fragment class and the detail activity class, which resolves to the chart-drawing detail
 * activity in this package. For a vehicle with no device, it shows the connect-vehicle no-device
 * screen.
 */
package com.prirevan.gooddriver.ui.activity.tire;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.tire.fragment.VehicleTireSettingFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.VehicleTireMainActivity_;

public class VehicleTireMainActivity2 extends VehicleTireMainActivity_ {

    @Override
    protected Class<? extends VehicleCommonActivity.BaseVehicleFragment> getSettingFragment() {
        return VehicleTireSettingFragment.class;
    }

    @Override
    protected Class getDetailActivity() {
        return VehicleTireDetailActivity.class;
    }

    @Override
    protected void onNODevice(USER_VEHICLE vehicle) {
        ConnectVehicleUI.showNoDevice(getContext(), vehicle);
    }
}
