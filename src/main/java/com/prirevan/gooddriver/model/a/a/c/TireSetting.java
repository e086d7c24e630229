package com.prirevan.gooddriver.model.a.a.c;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;

/**
 * The tire pressure settings of a vehicle as the older settings screen names them (see
 * {@link PressureConfig}).
 */
public class TireSetting extends PressureConfig {

    /** The leak warning steps (pressure drop within 2 minutes) per unit. */
    public static final float[] PSI_LEVELS = psiAdjustSteps;
    public static final float[] KPA_LEVELS = kpaAdjustSteps;
    public static final float[] BAR_LEVELS = barAdjustSteps;

    /** The vehicle's settings. */
    public static TireSetting load(Context context, USER_VEHICLE vehicle) {
        TireSetting setting = new TireSetting();
        setting.copyFrom(PressureConfig.load(context, vehicle));
        return setting;
    }

    /** The pressure drop that warns of a leak. */
    public float getDescPressure() {
        return getAdjustStep();
    }

    public int getDescLevel() {
        return getDescMode();
    }

    public void setDescLevel(int level) {
        setDescMode(level);
    }

    /** The left/right pressure difference that counts as imbalance, as text. */
    public String getPressureDiffLimit() {
        return getBaseLabel();
    }

    public boolean isPressureBalance() {
        return isBalance();
    }

    public void setPressureBalance(boolean balance) {
        setBalance(balance);
    }

    /** The current calibration offset, as text. */
    public String getAdjustTitle() {
        return formatSignedValue();
    }

    public void setAdjustRatio(float ratio) {
        setAdjustFromRatio(ratio);
    }

    /** The lowest calibration offset, as text. */
    public String getAdjustText1() {
        return formatNegativeValue();
    }

    /** The unit of the calibration offset. */
    public String getAdjustText2() {
        return getUnitSuffix();
    }

    /** The highest calibration offset, as text. */
    public String getAdjustText3() {
        return formatValue();
    }

    /** The temperature warning limit (55, 60 or 65 °C). */
    public int getMaxTemperature() {
        return clampHighTemp();
    }

    public void setMaxTemperature(int maxTemperature) {
        setHighTemp(maxTemperature);
    }

    public String getTireExchange() {
        return getUsExchange();
    }

    public void setTireExchange(String exchange) {
        setUsExchange(exchange);
    }
}
