/*
 * Carries per-model driving parameters (a speed correction, a gear-change rule string, load
 * weight, windward area and an air-resistance coefficient) and converts them to and from JSON keys
 * prefixed UV_. Every field has a setter. toJson emits only values that differ from the declared
 * defaults, so a config left at its defaults serializes to an empty object.
 */
package com.prirevan.gooddriver.vehicle.param;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型参数
 *
 */
public class DrivingConfig extends JsonModel {

    /**
     * 速度修正
     */
    private int speedAdjust = 5;
    /**
     * 升降档规则
     */
    private String gearChangeRules = null;
    /**
     * 负载重量(默认60)
     */
    private int loadWeight = 60;
    /**
     * 迎风面积(默认3)
     */
    private float windwardArea = 3.0F;
    /**
     * 空气阻力系数(默认0.36)
     */
    private float airResistance = 0.36F;

    /**
     * A null string or a null parse result gives a default instance, so callers always receive an
     * object.
     */
    public static DrivingConfig fromJsonString(String json) {
        DrivingConfig model = json == null ? null : (DrivingConfig) new DrivingConfig().parseJson(json);
        return model == null ? new DrivingConfig() : model;
    }

    public float getAirResistance() {
        return airResistance;
    }

    public void setAirResistance(float airResistance) {
        this.airResistance = airResistance;
    }

    public void setLoadWeight(int loadWeight) {
        this.loadWeight = loadWeight;
    }

    public String getGearChangeRules() {
        return gearChangeRules;
    }

    public void setWindwardArea(float windwardArea) {
        this.windwardArea = windwardArea;
    }

    public void setSpeedAdjust(int speedAdjust) {
        this.speedAdjust = speedAdjust;
    }

    public void setGearChangeRules(String gearChangeRules) {
        this.gearChangeRules = gearChangeRules;
    }

    public int getLoadWeight() {
        return loadWeight;
    }

    public int getSpeedAdjust() {
        return speedAdjust;
    }

    public float getWindwardArea() {
        return windwardArea;
    }

    @Override
    protected void fromJson(JSONObject json) {
        speedAdjust = getInt(json, "UV_SPEED_ADJUST", speedAdjust);
        // Unlike the numeric reads, no fallback is passed here, so gearChangeRules takes whatever
        // getString returns rather than keeping its prior value.
        gearChangeRules = getString(json, "UV_GEAR_CHANGE_RULES");
        loadWeight = getInt(json, "UV_LOAD_WEIGHT", loadWeight);
        windwardArea = getFloat(json, "UV_WINDWARD_AREA", windwardArea);
        airResistance = getFloat(json, "UV_AIR_RESISTANCE", airResistance);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            // A key is written only when its field differs from its starting value, e.g.
            // speedAdjust 5 is left out while 7 is written. The float tests use exact equality
            // with the float literals.
            if (speedAdjust != 5) json.put("UV_SPEED_ADJUST", speedAdjust);
            if (gearChangeRules != null) json.put("UV_GEAR_CHANGE_RULES", gearChangeRules);
            if (loadWeight != 60) json.put("UV_LOAD_WEIGHT", loadWeight);
            if (windwardArea != 3.0F) json.put("UV_WINDWARD_AREA", windwardArea);
            if (airResistance != 0.36F) json.put("UV_AIR_RESISTANCE", airResistance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
