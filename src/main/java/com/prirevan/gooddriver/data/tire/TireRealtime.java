/*
 * Holds the latest reading for one tire position, with pressure, temperature, battery, time and
 * three status flags, and reads and writes them under JSON keys. The flags are stored as booleans
 * but travel in JSON as 1 or 0, and fromJson treats only exactly 1 as true.
 */
package com.prirevan.gooddriver.data.tire;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TireRealtime extends JsonModel {

    /**
     * -1 marks a tire whose position has not been set, and TireGroup.findTire matches on this
     * value.
     */
    private int type = -1;
    /**
     * battery starts at 1 and updated at 0, and both are plain ints copied straight through JSON.
     */
    private int battery = 1;
    private int updated = 0;

    private float pressure = 0F;
    private int temperature = 0;
    private Date time = null;

    private boolean powerOff = false; //是否无电
    private boolean dataTimeOut = false; //是否过期
    private boolean pressureLeak = false;//是否漏气

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public int getUpdated() {
        return updated;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getPressure() {
        return pressure;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time;
    }

    /**
     * 是否无电
     */
    public boolean isPowerOff() {
        return powerOff;
    }

    /**
     * 设置是否无电
     */
    public void setPowerOff(boolean powerOff) {
        this.powerOff = powerOff;
    }

    /**
     * 数据是否过期
     */
    public boolean isDataTimeOut() {
        return dataTimeOut;
    }

    /**
     * 设置数据是否过期
     */
    public void setDataTimeOut(boolean dataTimeOut) {
        this.dataTimeOut = dataTimeOut;
    }

    /*
    设置胎压是否漏气
     */
    public void setPressureLeak(boolean pressureLeak) {
        this.pressureLeak = pressureLeak;
    }

    /**
     * 胎压是否漏气
     */
    public boolean isPressureLeak() {
        return pressureLeak;
    }

    @Override
    protected void fromJson(JSONObject json) {
        type = getInt(json, "RT_TYPE", type);
        battery = getInt(json, "RT_BATTERY", battery);
        updated = getInt(json, "RT_UPDATED", updated);
        pressure = getFloat(json, "RT_PRESSURE", pressure);
        temperature = getInt(json, "RT_TEMP", temperature);
        time = getTime(json, "RT_TIME");
        // Any value other than 1, for example 2, or a missing key with its fallback of 0, reads as
        // false.
        powerOff = (getInt(json, "powerOff", 0) == 1);
        dataTimeOut = (getInt(json, "dataTimeOut", 0) == 1);
        // pressureLeak is read first, and the nested read of isPressureLeak is passed as its
        // fallback, so either key can supply the flag.
        pressureLeak = (getInt(json, "pressureLeak", getInt(json, "isPressureLeak", 0)) == 1);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("RT_TYPE", type);
            json.put("RT_BATTERY", battery);
            json.put("RT_UPDATED", updated);
            json.put("RT_PRESSURE", pressure);
            json.put("RT_TEMP", temperature);
            putTime(json, "RT_TIME", time);
            // Flags are written back as 1 or 0, and the leak flag is written only under
            // pressureLeak, so a value read through isPressureLeak comes back out under the other
            // key.
            json.put("powerOff", powerOff ? 1 : 0);
            json.put("dataTimeOut", dataTimeOut ? 1 : 0);
            json.put("pressureLeak", pressureLeak ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
