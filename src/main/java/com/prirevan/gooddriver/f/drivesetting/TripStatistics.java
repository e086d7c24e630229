/*
 * Holds one trip summary (average fuel consumption, average speed and a fierce-refuel count, all
 * ints) and maps it to and from JSON under AvgSpeed, AvgFuelConsumption and FierceRefuel.
 */
package com.prirevan.gooddriver.f.drivesetting;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  行程统计
 */
public class TripStatistics extends JsonModel {

    // ---------------- 字段 ----------------
    // 平均油耗
    private int avgFuelConsumption;
    // 平均车速
    private int avgSpeed;
    // 猛加油
    private int fierceRefuel ;

    public int getAvgFuelConsumption() {
        return avgFuelConsumption;
    }

    public void setAvgFuelConsumption(int avgFuelConsumption) {
        this.avgFuelConsumption = avgFuelConsumption;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    /**
     * There is no setter for this value; only fromJson changes it, and it stays 0 otherwise.
     */
    public int getFierceRefuel() {
        return fierceRefuel;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // Each read passes the current value as the fallback, which for a new object is 0.
        avgSpeed = JsonModel.getInt(jsonObject, "AvgSpeed", avgSpeed);
        avgFuelConsumption = JsonModel.getInt(jsonObject, "AvgFuelConsumption", avgFuelConsumption);
        fierceRefuel = JsonModel.getInt(jsonObject, "FierceRefuel", fierceRefuel);
    }
    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("AvgSpeed", avgSpeed);
            jsonObject.put("AvgFuelConsumption", avgFuelConsumption);
            jsonObject.put("FierceRefuel", fierceRefuel);
        } catch (JSONException e) {
            // A failed put skips the keys after it, so the output can be partial.
            e.printStackTrace();
        }
    }
}
