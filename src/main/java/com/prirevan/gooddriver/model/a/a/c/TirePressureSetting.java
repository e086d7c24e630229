package com.prirevan.gooddriver.model.a.a.c;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;

/**
 * The tire pressure settings of a vehicle as the older tire screens read them (see
 * {@link PressureConfig}).
 */
public class TirePressureSetting extends PressureConfig {

    /** The tire order stored as text, e.g. "1,0,2,3"; null when there is none. */
    public static int[] parseTireOrder(String exchange) {
        return parseIntArray(exchange);
    }

    /** The vehicle's settings. */
    public static PressureConfig forVehicle(Context context, USER_VEHICLE vehicle) {
        return PressureConfig.load(context, vehicle);
    }

    /** Takes over the given settings. */
    public void setFrom(PressureConfig source) {
        copyFrom(source);
    }

    /** The lowest normal pressure, in the chosen unit. */
    public float getLowAlarmPressure() {
        return getMinValue();
    }

    /** The highest normal pressure, in the chosen unit. */
    public float getHighAlarmPressure() {
        return getMaxValue();
    }

    /** The pressure drop that warns of a leak. */
    public float getLeakDrop() {
        return getAdjustStep();
    }

    public float getMinPressure() {
        return getMinValue();
    }

    public float getMaxPressure() {
        return getMaxValue();
    }

    /** The unit's name, e.g. "kpa". */
    public String getUnitName() {
        return getUnitSuffix();
    }

    /** The unit's name in capitals. */
    public String getUnitNameUpper() {
        return getUnitLabelUpper();
    }

    /** 1 psi, 2 kpa, otherwise bar. */
    public int getPressureUnit() {
        return getUnit();
    }

    /** The temperature warning limit in °C. */
    public int getHighTempLimit() {
        return clampHighTemp();
    }

    /** The calibration offset added to each reading. */
    public float getCalibration() {
        return getAdjust();
    }

    /** The tire order. */
    public int[] getTireOrder() {
        return getUsExchangeInts();
    }
}
