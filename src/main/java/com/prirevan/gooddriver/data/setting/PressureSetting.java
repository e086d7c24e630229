/*
 * Holds tire-pressure alert settings read from P_, US_ and T_ JSON keys and copies them into a
 * PressureConfig. Every numeric and boolean read passes the field's initializer or current value
 * as its fallback, while exchange is read without one.
 */
package com.prirevan.gooddriver.data.setting;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PressureSetting extends JsonModel {

    private int unit = 0;
    /**
     * min and max start at 1 and 6, and nothing here checks that min stays below max.
     */
    private int min = 1;
    private int max = 6;
    private int minAlt = 0;
    private int maxAlt = 0;
    private boolean balance = false;
    private int desc = 2;
    private float adjust = 0;

    /**
     * Stays null until it is read, and it is the only field read without a fallback value.
     */
    private String exchange = null;

    private int highTemp = 65;

    /**
     * Copies every field as it is, with no unit conversion, and passes adjust through without
     * applying it to min or max.
     */
    public PressureConfig toConfig() {
        PressureConfig pressureConfig = new PressureConfig();
        pressureConfig.setUnit(this.unit);
        pressureConfig.setMinLevel(this.min);
        pressureConfig.setMaxLevel(this.max);
        pressureConfig.setMinLevelAlt(this.minAlt);
        pressureConfig.setMaxLevelAlt(this.maxAlt);
        pressureConfig.setBalance(this.balance);
        pressureConfig.setDescMode(this.desc);
        pressureConfig.setAdjust(this.adjust);
        pressureConfig.setUsExchange(this.exchange);
        pressureConfig.setHighTemp(this.highTemp);
        return pressureConfig;
    }

    @Override
    protected void fromJson(JSONObject json) {
        unit = getInt(json, "P_UNIT", unit);
        min = getInt(json, "P_MIN", min);
        max = getInt(json, "P_MAX", max);
        minAlt = getInt(json, "P_MIN_ALT", minAlt);
        maxAlt = getInt(json, "P_MAX_ALT", maxAlt);
        balance = getBoolean(json, "P_BALANCE", balance);
        desc = getInt(json, "P_DESC", desc);
        adjust = getFloat(json, "P_ADJUST", adjust);
        exchange = getString(json, "US_EXCHANGE");
        highTemp = getInt(json, "T_HIGH", highTemp);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("P_UNIT", unit);
            json.put("P_MIN", min);
            json.put("P_MAX", max);
            json.put("P_MIN_ALT", minAlt);
            json.put("P_MAX_ALT", maxAlt);
            json.put("P_BALANCE", balance);
            json.put("P_DESC", desc);
            json.put("P_ADJUST", adjust);
            // With org.json, putting a null value removes the key, so US_EXCHANGE is left out
            // while exchange is null.
            json.put("US_EXCHANGE", exchange);
            json.put("T_HIGH", highTemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
