package com.prirevan.gooddriver.model.a.a.c;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;

/**
 * The connect settings of a vehicle as the older screens read them (see
 * {@link AutoConnectSetting}).
 */
public class ConnectSetting extends AutoConnectSetting
{
    /** The vehicle's connect settings, or null when there is no stored vehicle. */
    public static ConnectSetting forVehicle(Context context, USER_VEHICLE vehicle)
    {
        AutoConnectSetting setting = AutoConnectSetting.load(context, vehicle);
        return setting == null ? null : new ConnectSetting().setFrom(setting);
    }

    /** Turns automatic connecting on or off for the vehicle and stores it. */
    public static void saveAutoConnect(Context context, USER_VEHICLE vehicle, boolean auto)
    {
        AutoConnectSetting.saveVehicleSetting(context, vehicle, auto);
    }

    /** Takes over the given settings (null keeps the defaults). */
    public ConnectSetting setFrom(AutoConnectSetting source)
    {
        copyFrom(source);
        return this;
    }

    /** Saves these settings for the vehicle. */
    public void save(Context context, USER_VEHICLE vehicle)
    {
        uploadVehicle(context, vehicle);
    }

    /** True when a low phone battery warns before connecting. */
    public boolean isLowBatteryWarningOn()
    {
        return isLbWarning();
    }

    /** The phone battery percentage below which the warning shows. */
    public int getLowBatteryWarningLevel()
    {
        return getLbWarningValue();
    }

    /** Sets whether the vehicle is a hybrid. */
    public void setHybrid(boolean mixed)
    {
        setMixed(mixed);
    }

    /** Sets whether the vehicle uses start-stop. */
    public void setStartStopEnabled(boolean enabled)
    {
        setSpeedSwitchEnabled(enabled);
    }

    /** True when the vehicle is a hybrid. */
    public boolean isHybrid()
    {
        return isMixed();
    }

    /** Start-stop: 0 not set, 1 on, -1 off. */
    public int getStartStop()
    {
        return getSpeedSwitch();
    }
}
