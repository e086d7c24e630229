package com.prirevan.gooddriver.model.a.a.c;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;

/**
 * The connect settings of a vehicle as the older screens read them (see
 * {@link AutoConnectSetting}).
 */
public class f extends AutoConnectSetting
{
    /** The vehicle's connect settings, or null when there is no stored vehicle. */
    public static f b(Context context, USER_VEHICLE vehicle)
    {
        AutoConnectSetting setting = AutoConnectSetting.load(context, vehicle);
        return setting == null ? null : new f().a(setting);
    }

    /** Turns automatic connecting on or off for the vehicle and stores it. */
    public static void a(Context context, USER_VEHICLE vehicle, boolean auto)
    {
        AutoConnectSetting.saveVehicleSetting(context, vehicle, auto);
    }

    /** Takes over the given settings (null keeps the defaults). */
    public f a(AutoConnectSetting source)
    {
        copyFrom(source);
        return this;
    }

    /** Saves these settings for the vehicle. */
    public void a(Context context, USER_VEHICLE vehicle)
    {
        uploadVehicle(context, vehicle);
    }

    /** True when a low phone battery warns before connecting. */
    public boolean c()
    {
        return isLbWarning();
    }

    /** The phone battery percentage below which the warning shows. */
    public int d()
    {
        return getLbWarningValue();
    }

    /** Sets whether the vehicle is a hybrid. */
    public void i(boolean mixed)
    {
        setMixed(mixed);
    }

    /** Sets whether the vehicle uses start-stop. */
    public void j(boolean enabled)
    {
        setSpeedSwitchEnabled(enabled);
    }

    /** True when the vehicle is a hybrid. */
    public boolean l()
    {
        return isMixed();
    }

    /** Start-stop: 0 not set, 1 on, -1 off. */
    public int m()
    {
        return getSpeedSwitch();
    }
}
