package com.prirevan.gooddriver.model.a.a.c;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.setting.vehicle.AlarmSettings;

/**
 * The vehicle's fuel-cost settings: fuel grade, the user's price, and the defaults for "tank
 * filled" and "warning light on".
 */
public class FuelSetting extends AlarmSettings {

    /** A copy of the vehicle's stored settings (defaults when none are stored). */
    public static FuelSetting forVehicle(Context context, USER_VEHICLE vehicle) {
        return new FuelSetting().setFrom(AlarmSettings.load(context, vehicle));
    }

    /** Copies the settings; returns this. */
    public FuelSetting setFrom(AlarmSettings source) {
        copyFrom(source);
        return this;
    }

    /** Sets the user's price per litre (0: use the default price). */
    public FuelSetting setPrice(float price) {
        setPressure(price);
        return this;
    }

    /** Saves the settings with the vehicle and uploads them. */
    public void save(Context context, USER_VEHICLE vehicle) {
        uploadVehicle(context, vehicle);
    }

    /** The fuel grade. */
    public String getFuelGrade() {
        return getAlarmThresholdString();
    }

    /** The user's price per litre. */
    public float getPrice() {
        return getPressure();
    }

    /** True when records default to "tank filled". */
    public boolean isFullTankDefault() {
        return getFlag();
    }

    /** True when records default to "warning light on". */
    public boolean isWarnLightDefault() {
        return getWarnLight();
    }
}
