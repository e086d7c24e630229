/*
 * Holds threshold values for gear, speed, power-down speed and three idle levels as floats mapped
 * to short JSON keys such as BMGVT and BICLD1. There are no setters, so values change only through
 * fromJson, and toJson writes the same seven keys.
 */
package com.prirevan.gooddriver.vehicle.param;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临界值配置
 *
 */
public class ThresholdConfig extends JsonModel {

    /**
     * 档位门限值（默认2.0）
     */
    private float gearMaxValue = 2.0F;
    /**
     * 档位零值（默认1.0）
     */
    private float gearZeroValue = 1.0F;
    /**
     * 车速门限值（默认200.0）
     */
    private float speedValue = 200.0F;

    /**
     * 收油车速（默认2000.0）
     */
    private float powerDownSpeed = 2000.0F;

    /**
     * 怠速档位1级阈值（默认4000.0）
     */
    private float idleLevel1 = 4000.0F;
    /**
     * 怠速档位2级阈值（默认3000.0）
     */
    private float idleLevel2 = 3000.0F;
    /**
     * 怠速档位3级阈值（默认12000.0）
     */
    private float idleLevel3 = 12000.0F;

    /**
     * Unlike most sibling configs, a null string gives null rather than a default instance, and
     * parseJson's result is returned unchanged, so callers must handle null.
     */
    public static ThresholdConfig fromJsonString(String json) {
        if (json == null) return null;
        return (ThresholdConfig) new ThresholdConfig().parseJson(json);
    }

    public float getGearZeroValue() {
        return gearZeroValue;
    }

    public float getIdleLevel1() {
        return idleLevel1;
    }

    public float getIdleLevel2() {
        return idleLevel2;
    }

    public float getIdleLevel3() {
        return idleLevel3;
    }

    public float getGearMaxValue() {
        return gearMaxValue;
    }

    // 收油车速
    public float getPowerDownSpeed() {
        return powerDownSpeed;
    }

    @Override
    protected void fromJson(JSONObject json) {
        // The defaults are passed as fallbacks: gear maximum 2, gear zero 1, speed 200, power-down
        // 2000, and idle levels 4000, 3000 and 12000. Idle level 3 starts above levels 1 and 2, so
        // the three are not in ascending order.
        gearMaxValue = getFloat(json, "BMGVT", gearMaxValue);
        gearZeroValue = getFloat(json, "BGZT", gearZeroValue);
        speedValue = getFloat(json, "BSVT", speedValue);

        powerDownSpeed = getFloat(json, "BPDSVT", powerDownSpeed);

        idleLevel1 = getFloat(json, "BICLD1", idleLevel1);
        idleLevel2 = getFloat(json, "BICLD2", idleLevel2);
        idleLevel3 = getFloat(json, "BICLD3", idleLevel3);
    }

    public float getSpeedValue() {
        return speedValue;
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("BMGVT", gearMaxValue);
            json.put("BGZT", gearZeroValue);
            json.put("BSVT", speedValue);

            json.put("BPDSVT", powerDownSpeed);

            json.put("BICLD1", idleLevel1);
            json.put("BICLD2", idleLevel2);
            json.put("BICLD3", idleLevel3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
