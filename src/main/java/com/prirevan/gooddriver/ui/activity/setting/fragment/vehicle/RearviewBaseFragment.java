/*
 * Abstract base for the rearview settings fragments, adding a static helper that uploads a
 * DrivingAlertConfig for a vehicle and returns without doing anything when the vehicle or config
 * is null.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.setting.vehicle.DrivingAlertConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;

public abstract class RearviewBaseFragment extends VehicleCommonActivity.BaseVehicleFragment {

    public static void onSettingChanged(Context context, USER_VEHICLE vehicle, DrivingAlertConfig adasSetting) {
        if (vehicle == null || adasSetting == null) {
            return;
        }
        adasSetting.uploadVehicle(context, vehicle);
    }
}
