/*
 * Stores a vehicle's tyre pressure settings and turns them into displayable reference values in
 * one of three units: 1 is psi, 2 is kpa, anything else bar. Minimum and maximum references come
 * from fixed tables, picked by an alternate 1-based index into the 49-step tables when it lies
 * between 1 and 49, otherwise by a coarser level into shorter low or mid tables. The adjust offset
 * maps to and from a 0..1 ratio over the range -15..15 and is displayed converted with the factors
 * 6.895 and 14.5. Serialization goes through the VehicleSettingBase JSON hooks, and load and
 * fillSetting read and write the VehicleSetting tire slot.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.NumberFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class PressureConfig extends VehicleSettingBase {
    /**
     * Three parallel 49-entry tables with matching steps: index i gives 1.2 + 0.1·i bar, 17 +
     * 1.5·i psi and 120 + 10·i kpa, so index 8 is 2.0 bar, 29.0 psi and 200 kpa. pickMinValue and
     * pickMaxValue index them with an alternate level minus one.
     */
    public static final float[] barValues = {1.2F, 1.3F, 1.4F, 1.5F, 1.6F, 1.7F, 1.8F, 1.9F, 2.0F, 2.1F, 2.2F, 2.3F, 2.4F, 2.5F, 2.6F, 2.7F, 2.8F, 2.9F, 3.0F, 3.1F, 3.2F, 3.3F, 3.4F, 3.5F, 3.6F, 3.7F, 3.8F, 3.9F, 4.0F, 4.1F, 4.2F, 4.3F, 4.4F, 4.5F, 4.6F, 4.7F, 4.8F, 4.9F, 5.0F, 5.1F, 5.2F, 5.3F, 5.4F, 5.5F, 5.6F, 5.7F, 5.8F, 5.9F, 6.0F};
    public static final float[] psiValues = {17.0F, 18.5F, 20.0F, 21.5F, 23.0F, 24.5F, 26.0F, 27.5F, 29.0F, 30.5F, 32.0F, 33.5F, 35.0F, 36.5F, 38.0F, 39.5F, 41.0F, 42.5F, 44.0F, 45.5F, 47.0F, 48.5F, 50.0F, 51.5F, 53.0F, 54.5F, 56.0F, 57.5F, 59.0F, 60.5F, 62.0F, 63.5F, 65.0F, 66.5F, 68.0F, 69.5F, 71.0F, 72.5F, 74.0F, 75.5F, 77.0F, 78.5F, 80.0F, 81.5F, 83.0F, 84.5F, 86.0F, 87.5F, 89.0F};
    public static final float[] kpaValues = {120.0F, 130.0F, 140.0F, 150.0F, 160.0F, 170.0F, 180.0F, 190.0F, 200.0F, 210.0F, 220.0F, 230.0F, 240.0F, 250.0F, 260.0F, 270.0F, 280.0F, 290.0F, 300.0F, 310.0F, 320.0F, 330.0F, 340.0F, 350.0F, 360.0F, 370.0F, 380.0F, 390.0F, 400.0F, 410.0F, 420.0F, 430.0F, 440.0F, 450.0F, 460.0F, 470.0F, 480.0F, 490.0F, 500.0F, 510.0F, 520.0F, 530.0F, 540.0F, 550.0F, 560.0F, 570.0F, 580.0F, 590.0F, 600.0F};
    /**
     * Seven-entry tables used by pickMinValue when minLevel is 1 to 7; level 3 gives 2.0 bar, 29.0
     * psi or 200 kpa.
     */
    private static final float[] barLowValues = {1.8F, 1.9F, 2.0F, 2.1F, 2.2F, 2.3F, 2.4F};
    private static final float[] psiLowValues = {26.0F, 27.5F, 29.0F, 30.5F, 32.0F, 33.5F, 35.0F};
    private static final float[] kpaLowValues = {180.0F, 190.0F, 200.0F, 210.0F, 220.0F, 230.0F, 240.0F};
    /**
     * Six-entry tables used by pickMaxValue when maxLevel is 1 to 6; the default maxLevel 6 gives
     * 3.1 bar, 45.0 psi or 310 kpa.
     */
    private static final float[] barMidValues = {2.6F, 2.7F, 2.8F, 2.9F, 3.0F, 3.1F};
    private static final float[] psiMidValues = {37.5F, 39.0F, 40.5F, 42.0F, 43.5F, 45.0F};
    private static final float[] kpaMidValues = {260.0F, 270.0F, 280.0F, 290.0F, 300.0F, 310.0F};
    /**
     * Indexed by descMode minus one in pickAdjustStep; the default mode 2 gives 0.4 bar, 6.0 psi
     * or 40 kpa.
     */
    public static final float[] barAdjustSteps = {0.3F, 0.4F, 0.5F};
    public static final float[] psiAdjustSteps = {4.5F, 6.0F, 7.5F};
    public static final float[] kpaAdjustSteps = {30.0F, 40.0F, 50.0F};
    /**
     * 压力单位：1 为 psi，2 为 kpa，其余为 bar
     */
    private int unit = 0;
    /**
     * 参考值的最小
     */
    private int minLevel = 1;
    /**
     * 参考值的最大
     */
    private int maxLevel = 6;

    /**
     * Alternate 1-based index into the 49-entry tables; any value outside 1..49, including the
     * default 0, makes pickMinValue fall back to minLevel.
     */
    private int minLevelAlt = 0;

    /**
     * Alternate 1-based index for the maximum; outside 1..49, including the default 0,
     * pickMaxValue falls back to maxLevel.
     */
    private int maxLevelAlt = 0;

    private boolean balance = false;
    /**
     * Selects the adjust step: 1 to 3 index the step tables, and any other value uses their first
     * entry.
     */
    private int descMode = 2;

    /**
     * 胎压调节范围（范围-15~15）
     */
    private float adjust = 0;

    /**
     * getUsExchangeInts only yields an array when this holds exactly four comma-separated
     * integers, each below 4; anything else parses to null.
     */
    private String usExchange=null;
    /**
     * 轮胎高温温度
     */
    private int highTemp = 65;

    static PressureConfig fromHolder(DriveSetting drivingSetting) {
        // A null holder gives null; otherwise the holder's getTire result.
        return drivingSetting == null ? null : drivingSetting.getTire();
    }

    public static String unitName(int unit) {
        // Any code other than 1 or 2, including 0 and negatives, is named bar, matching the
        // default branches elsewhere in the class.
        switch (unit) {
            case 1:
                return "psi";
            case 2:
                return "kpa";
            default:
                return "bar";
        }
    }

    public static int[] parseIntArray(String ints) {
        // Accepts only exactly four comma-separated integers each below 4: "0,1,2,3" gives
        // {0,1,2,3}, while "0,1,2,4", "1,2,3" or "1, 2,3,0" (the space makes parseInt throw, which
        // is caught) all give null. There is no lower bound, so "-1,0,0,0" passes.
        if (ints == null) return null;

        try {
            String[] intsArr = ints.split(",");
            if (intsArr.length == 4) {
                int[] intArr = new int[intsArr.length];
                for (int i = 0; i < intsArr.length; i++) {
                    intArr[i] = Integer.parseInt(intsArr[i]);
                    if (intArr[i] >= 4) return null;
                }
                return intArr;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static PressureConfig load(Context context, USER_VEHICLE userVehicle) {
        // A null vehicle, or one whose UV_ID is 0, returns null before the VehicleSetting is
        // resolved.
        if (userVehicle == null || userVehicle.getUV_ID() == 0)
            return null;

        VehicleSetting vehicleSetting
                = VehicleSetting.resolveForVehicle(context, userVehicle);
        return vehicleSetting.getTireSetting();
    }


    @Override
    protected void _fromJson(JSONObject jsonObject) {
        super._fromJson(jsonObject);
        // Each integer, boolean and float read passes the field's current value as its fallback
        // argument.
        unit = JsonModel.getInt(jsonObject, "P_UNIT", unit);
        minLevel = JsonModel.getInt(jsonObject, "P_MIN", minLevel);
        maxLevel = JsonModel.getInt(jsonObject, "P_MAX", maxLevel);
        minLevelAlt = JsonModel.getInt(jsonObject, "P_MIN_ALT", minLevelAlt);
        maxLevelAlt = JsonModel.getInt(jsonObject, "P_MAX_ALT", maxLevelAlt);

        balance = JsonModel.getBoolean(jsonObject, "P_BALANCE", balance);
        descMode = JsonModel.getInt(jsonObject, "P_DESC", descMode);
        adjust = JsonModel.getFloat(jsonObject, "P_ADJUST", adjust);

        // Unlike the other reads, no fallback is passed, so usExchange is replaced by whatever
        // getString yields for this key.
        usExchange=JsonModel.getString(jsonObject,"US_EXCHANGE");
        highTemp = JsonModel.getInt(jsonObject, "T_HIGH", highTemp);
    }

    @Override
    protected void _toJson(JSONObject jsonObject) {
        super._toJson(jsonObject);

        try {
            // Each default argument matches the field initializer (0, 1, 6, 0, 0, false, 2, 0,
            // 65), while usExchange is written with none. One try covers all puts, so a
            // JSONException skips every key after the failing one.
            JsonModel.putInt(jsonObject, "P_UNIT", unit, 0);
            JsonModel.putInt(jsonObject, "P_MIN", minLevel, 1);
            JsonModel.putInt(jsonObject, "P_MAX", maxLevel, 6);
            JsonModel.putInt(jsonObject, "P_MIN_ALT", minLevelAlt, 0);
            JsonModel.putInt(jsonObject, "P_MAX_ALT", maxLevelAlt, 0);

            JsonModel.put(jsonObject, "P_BALANCE", balance, false);
            JsonModel.putInt(jsonObject, "P_DESC", descMode, 2);

            JsonModel.put(jsonObject, "P_ADJUST", adjust, 0.0F);

            JsonModel.put(jsonObject, "US_EXCHANGE", usExchange);
            JsonModel.putInt(jsonObject, "T_HIGH", highTemp, 65);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies all ten fields declared here but no base-class state; a null source changes nothing,
     * and returning this allows chaining.
     */
    public PressureConfig copyFrom(PressureConfig source) {
        if (source != null) {
            unit = source.unit;
            minLevel = source.minLevel;
            maxLevel = source.maxLevel;
            minLevelAlt = source.minLevelAlt;
            maxLevelAlt = source.maxLevelAlt;

            balance = source.balance;
            descMode = source.descMode;

            adjust = source.adjust;
            usExchange=source.usExchange;
            highTemp = source.highTemp;
        }
        return this;
    }

    public void setAdjustFromRatio(float ratio) {
        // Linear map of 0..1 onto -15..15: 0 gives -15, 0.5 gives 0, 1 gives 15. Nothing clamps
        // the input, so 1.2 gives 21; getAdjustRatio inverts this inside the range.
        adjust = ratio * 30.0F + -15.0F;
    }

    @Override
    protected void fillSetting(VehicleSetting vehicleSetting) {
        // After the base class fills its part, this object becomes the tire setting that load
        // reads back.
        super.fillSetting(vehicleSetting);
        vehicleSetting.setTireSetting(this);
    }

    public void setBalance(boolean balance) {
        this.balance = balance;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public void setMinLevelAlt(int minLevelAlt) {
        this.minLevelAlt = minLevelAlt;
    }

    public void setAdjust(float adjust) {
        this.adjust = adjust;
    }

    public void setMaxLevelAlt(int maxLevelAlt) {
        this.maxLevelAlt = maxLevelAlt;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setUsExchange(String usExchange) {
        this.usExchange = usExchange;
    }

    public void setHighTemp(int highTemp) {
        this.highTemp = highTemp;
    }

    public float getAdjust() {
        return adjust;
    }

    public int getUnit() {
        return unit;
    }

    public String getBaseLabel() {
        // Fixed step text per unit, e.g. "4.4psi", "30kpa" or "0.3bar", independent of the stored
        // levels and adjust.
        String baseValue;
        switch (unit) {
            case 1:
                baseValue = "4.4";
                break;
            case 2:
                baseValue = "30";
                break;
            default:
                baseValue = "0.3";
                break;
        }
        return baseValue + getUnitSuffix();
    }

    public String getUnitSuffix() {
        return unitName(getUnit());
    }

    public String getUnitLabelUpper() {
        switch (getUnit()) {
            case 1:
                return "PSI";
            case 2:
                return "KPA";
            default:
                return "BAR";
        }
    }

    public String getUsExchange() {
        return usExchange;
    }

    public final int[] getUsExchangeInts() {
        // Parsed again on each call; null unless parseIntArray accepts the stored string.
        return parseIntArray(getUsExchange());
    }

    public String formatValue() {
        // The constants equal the magnitude formatNegativeValue computes: 15 psi, 15 × 6.895 =
        // 103.425 kpa and 15 / 14.5 ≈ 1.0344827 bar, so the two methods give the same value with
        // opposite signs.
        float value;
        switch (unit) {
            case 1:
                value = 15;
                break;
            case 2:
                value = 103.425F;
                break;
            default:
                value = 1.0344827F;
                break;
        }
        return NumberFormatter.formatRounded(value) + getUnitSuffix();
    }

    public String formatNegativeValue() {
        // Starts from 15 and converts it with the same factors formatSignedValue applies to
        // adjust.
        float value = Math.abs(-15.0F);
        switch (unit) {
            case 1:
                break;
            case 2:
                value *= 6.895F;
                break;
            default:
                value /= 14.5F;
                break;
        }
        return "-" + NumberFormatter.formatRounded(value) + getUnitSuffix();
    }

    public float getBalanceOffset() {
        // Returns 4.4 only while balance is set, otherwise 0.
        return this.isBalance() ? 4.4F : 0.0F;
    }

    private float pickMinValue(int tyreType) {
        // The alternate level wins when it is 1..49: minLevelAlt 9 with unit 0 gives barValues[8]
        // = 2.0. Otherwise minLevel 1..7 indexes the low tables, e.g. minLevel 3 with unit 2 gives
        // 200, and any other minLevel uses index 0 (1.8 bar, 26 psi, 180 kpa).
        if (this.minLevelAlt >= 1 && this.minLevelAlt <= 49) {
            switch (tyreType) {
                case 1:
                    return psiValues[this.minLevelAlt - 1];
                case 2:
                    return kpaValues[this.minLevelAlt - 1];
                default:
                    return barValues[this.minLevelAlt - 1];
            }
        }

        switch (this.minLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                switch (tyreType) {
                    case 1:
                        return psiLowValues[this.minLevel - 1];
                    case 2:
                        return kpaLowValues[this.minLevel - 1];
                    default:
                        return barLowValues[this.minLevel - 1];
                }
            default:
                switch (tyreType) {
                    case 1:
                        return psiLowValues[0];
                    case 2:
                        return kpaLowValues[0];
                    default:
                        return barLowValues[0];
                }
        }
    }

    public float getDefaultMinValue() {
        // Reads the psi tables whatever unit is stored, while getMinValue follows the stored unit.
        return this.pickMinValue(1);
    }

    public float getMinValue() {
        return this.pickMinValue(this.unit);
    }

    private float pickMaxValue(int tyreType) {
        // Same precedence as pickMinValue but with the mid tables: maxLevelAlt 1..49 first, then
        // maxLevel 1..6, otherwise index 0 (2.6 bar, 37.5 psi, 260 kpa).
        if(this.maxLevelAlt >= 1 && this.maxLevelAlt <= 49) {
            switch(tyreType) {
                case 1:
                    return psiValues[this.maxLevelAlt - 1];
                case 2:
                    return kpaValues[this.maxLevelAlt - 1];
                default:
                    return barValues[this.maxLevelAlt - 1];
            }
        } else {
            switch(this.maxLevel) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    switch(tyreType) {
                        case 1:
                            return psiMidValues[this.maxLevel - 1];
                        case 2:
                            return kpaMidValues[this.maxLevel - 1];
                        default:
                            return barMidValues[this.maxLevel - 1];
                    }
                default:
                    switch(tyreType) {
                        case 1:
                            return psiMidValues[0];
                        case 2:
                            return kpaMidValues[0];
                        default:
                            return barMidValues[0];
                    }
            }
        }
    }


    public float getDefaultMaxValue() {
        // Reads the psi tables whatever unit is stored, while getMaxValue follows the stored unit.
        return this.pickMaxValue(1);
    }

    public float getMaxValue() {
        return this.pickMaxValue(this.unit);
    }

    private float pickAdjustStep(int tyreType) {
        // A descMode outside 1..3 falls back to the first step: 0.3 bar, 4.5 psi or 30 kpa.
        if(this.descMode != 1 && this.descMode != 2 && this.descMode != 3) {
            switch(tyreType) {
                case 1:
                    return psiAdjustSteps[0];
                case 2:
                    return kpaAdjustSteps[0];
                default:
                    return barAdjustSteps[0];
            }
        } else {
            switch(tyreType) {
                case 1:
                    return psiAdjustSteps[this.descMode - 1];
                case 2:
                    return kpaAdjustSteps[this.descMode - 1];
                default:
                    return barAdjustSteps[this.descMode - 1];
            }
        }
    }

    public float getDefaultAdjustStep() {
        return this.pickAdjustStep(1);
    }

    public float getAdjustStep() {
        return this.pickAdjustStep(this.unit);
    }

    public float getAdjustRatio() {
        // Below -15 gives 0 and above 15 gives 1; otherwise (adjust + 15) / 30, so adjust 6 gives
        // 0.7 and 0 gives 0.5.
        if (adjust < -15.0F)
            return 0;
        if (adjust > 15.0F)
            return 1;
        return (adjust - -15.0F)
                / 30.0F;
    }

    public String formatSignedValue() {
        // Zero gets no sign, and the magnitude is formatted apart from it. The psi branch shows
        // adjust unconverted with one decimal, kpa multiplies by 6.895 and rounds, bar divides by
        // 14.5 with one decimal; adjust -7.25 in bar gives 7.25 / 14.5 = 0.5, shown as "-" plus
        // the formatted 0.5 and "bar".
        String signPrefix = this.adjust == 0.0F ? "" : (this.adjust > 0.0F ? "+" : "-");
        float absAdjust = Math.abs(this.adjust);
        switch(this.unit) {
            case 1:
                return signPrefix + NumberFormatter.format1Decimal(absAdjust) + this.getUnitSuffix();
            case 2:
                return signPrefix + NumberFormatter.formatRounded(absAdjust * 6.895F) + this.getUnitSuffix();
            default:
                return signPrefix + NumberFormatter.format1Decimal(absAdjust / 14.5F) + this.getUnitSuffix();
        }
    }

    public int clampHighTemp() {
        // Writes the clamped value back into highTemp, so 70 becomes 65 and 50 becomes 55 both in
        // the result and for later equals and _toJson calls.
        if (this.highTemp > 65) {
            this.highTemp = 65;
        } else if (this.highTemp < 55) {
            this.highTemp = 55;
        }
        return this.highTemp;
    }

    public boolean isBalance() {
        return balance;
    }

    public int getDescMode() {
        return descMode;
    }

    public void setDescMode(int descMode) {
        this.descMode = descMode;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the ten fields declared here, usExchange through JsonModel.equals and the float
        // adjust with ==; base-class state is not compared.
        if (!(o instanceof PressureConfig)) return false;
        PressureConfig pressureConfig = (PressureConfig) o;
        return pressureConfig.unit == unit &&
                pressureConfig.minLevel == minLevel &&
                pressureConfig.maxLevel == maxLevel &&
                pressureConfig.descMode == descMode &&
                pressureConfig.balance == balance &&
                pressureConfig.adjust == adjust &&
                pressureConfig.highTemp == highTemp &&
                pressureConfig.minLevelAlt == minLevelAlt &&
                pressureConfig.maxLevelAlt == maxLevelAlt &&
                JsonModel.equals(pressureConfig.usExchange, usExchange);
    }
}
