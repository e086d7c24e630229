package com.prirevan.gooddriver.model.a.a.c;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;

/**
 * The navigation settings sent with a navigation.
 */
public class NaviSetting extends ScheduleConfig {

    /** A copy of the vehicle's navigation settings; null without a stored vehicle. */
    public static NaviSetting forVehicle(Context context, USER_VEHICLE vehicle) {
        ScheduleConfig config = ScheduleConfig.fromVehicle(context, vehicle);
        if (config == null) return null;
        NaviSetting copy = new NaviSetting();
        copy.copyFrom(config);
        return copy;
    }
}
