package com.prirevan.gooddriver.model.a.a.c;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;

/**
 * Whether a vehicle connects automatically.
 */
public class AutoConnectCheck
{
    /** True when automatic connecting is on for the vehicle. */
    public static boolean isAutoConnectOn(Context context, USER_VEHICLE vehicle)
    {
        return AutoConnectSetting.isEnabled(AutoConnectSetting.load(context, vehicle));
    }
}
