/*
 * Holds one vehicle's alarm options: an integer threshold where -1 means unset, a float pressure
 * and six on/off switches. The VehicleSettingBase hooks _fromJson and _toJson map them to the
 * short keys T, P, F, WL, SW, SN, PW and RW, each after the base class handles its own part. load
 * obtains the instance from the VehicleSetting resolved for a vehicle through getOilSetting, and
 * fillSetting stores it back into that same slot, so the two calls name the same slot.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSettings extends VehicleSettingBase {
    /**
     * -1 is the unset marker: setAlarmThreshold stores it for null or unparsable text, and
     * getAlarmThresholdString turns it back into null.
     */
    private int alarmThreshold = -1;
    private float pressure = 0;
    private boolean flag = false;
    private boolean warnLight = false;

    private boolean sideWarning = true;

    private boolean sensorNotice = false;

    private boolean pressureWarning = true;
    private boolean resetWarning = true;

    /**
     * A null holder gives null; otherwise the result is whatever createGasCostConfig returns.
     */
    static AlarmSettings fromHolder(DriveSetting drivingSetting) {
        return drivingSetting == null ? null : drivingSetting.createGasCostConfig();
    }

    public static AlarmSettings load(Context context, USER_VEHICLE userVehicle) {
        // A null vehicle, or one whose UV_ID is 0, yields null before any setting lookup happens.
        if (userVehicle == null || userVehicle.getUV_ID() == 0)
            return null;

        VehicleSetting vehicleSetting
                = VehicleSetting.resolveForVehicle(context, userVehicle);
        return vehicleSetting.getOilSetting();
    }

    @Override
    protected void _fromJson(JSONObject jsonObject) {
        super._fromJson(jsonObject);

        // Each read passes the field's current value as its fallback argument.
        alarmThreshold = JsonModel.getInt(jsonObject, "T", alarmThreshold);
        pressure = JsonModel.getFloat(jsonObject, "P", pressure);
        flag = JsonModel.getState(jsonObject, "F", flag);
        warnLight = JsonModel.getState(jsonObject, "WL", warnLight);
        sideWarning = JsonModel.getState(jsonObject, "SW", sideWarning);
        sensorNotice = JsonModel.getState(jsonObject, "SN", sensorNotice);
        pressureWarning = JsonModel.getState(jsonObject, "PW", pressureWarning);
        resetWarning = JsonModel.getState(jsonObject, "RW", resetWarning);
    }

    @Override
    protected void _toJson(JSONObject jsonObject) {
        super._toJson(jsonObject);
        try {
            // The last argument of each put equals that field's initializer, e.g. -1 for T and
            // true for SW, PW and RW. One try covers all eight puts, so a JSONException skips
            // every key after the failing one.
            JsonModel.putInt(jsonObject, "T", alarmThreshold, -1);
            JsonModel.put(jsonObject, "P", pressure, 0.0F);
            JsonModel.putState(jsonObject, "F", flag, false);
            JsonModel.putState(jsonObject, "WL", warnLight, false);
            JsonModel.putState(jsonObject, "SW", sideWarning, true);
            JsonModel.putState(jsonObject, "SN", sensorNotice, false);
            JsonModel.putState(jsonObject, "PW", pressureWarning, true);
            JsonModel.putState(jsonObject, "RW", resetWarning, true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the fields declared here, not base-class state; a null source leaves this object
     * unchanged, and returning this allows chaining.
     */
    public AlarmSettings copyFrom(AlarmSettings source) {
        if (source != null) {
            alarmThreshold = source.alarmThreshold;
            pressure = source.pressure;
            flag = source.flag;
            warnLight = source.warnLight;
            sideWarning = source.sideWarning;
            sensorNotice = source.sensorNotice;
            pressureWarning = source.pressureWarning;
            resetWarning = source.resetWarning;
        }
        return this;
    }

    public String getAlarmThresholdString() {
        // A stored 42 becomes "42"; the -1 marker becomes null.
        return alarmThreshold == -1 ? null : ("" + alarmThreshold);
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    protected void fillSetting(VehicleSetting vehicleSetting) {
        // The base class fills its part first, then this object is registered as the
        // VehicleSetting's oil setting, the slot load reads from.
        super.fillSetting(vehicleSetting);
        vehicleSetting.setOilSetting(this);
    }

    public void setAlarmThreshold(String alarmThreshold) {
        // Starts at -1, so null input or text such as "abc" or "4.5" that Integer.parseInt rejects
        // leaves the threshold unset; "30" stores 30, and "-1" also reads as unset afterwards.
        int value = -1;
        try {
            if (alarmThreshold != null) {
                value = Integer.parseInt(alarmThreshold);
            }
        } catch (Exception ignored) {
        }
        this.alarmThreshold = value;
    }

    public int getAlarmThreshold() {
        return alarmThreshold;
    }

    public float getPressure() {
        return pressure;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setSensorNotice(boolean sensorNotice) {
        this.sensorNotice = sensorNotice;
    }

    public boolean getSensorNotice() {
        return sensorNotice;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public boolean getWarnLight() {
        return warnLight;
    }

    public void setWarnLight(boolean warnLight) {
        this.warnLight = warnLight;
    }

    public void setSideWarning(boolean sideWarning) {
        this.sideWarning = sideWarning;
    }

    public void setPressureWarning(boolean pressureWarning) {
        this.pressureWarning = pressureWarning;
    }

    public void setResetWarning(boolean resetWarning) {
        this.resetWarning = resetWarning;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the eight fields declared here with ==, including the float pressure;
        // base-class state is not compared.
        if (!(o instanceof AlarmSettings)) return false;
        AlarmSettings alarmSettings = (AlarmSettings) o;
        return alarmSettings.alarmThreshold == alarmThreshold &&
                alarmSettings.pressure == pressure &&
                alarmSettings.flag == flag &&
                alarmSettings.warnLight == warnLight &&
                alarmSettings.sideWarning == sideWarning &&
                alarmSettings.sensorNotice == sensorNotice &&
                alarmSettings.pressureWarning == pressureWarning &&
                alarmSettings.resetWarning == resetWarning;
    }
}
