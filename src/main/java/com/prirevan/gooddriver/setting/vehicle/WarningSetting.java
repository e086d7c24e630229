/*
 * Holds eleven on/off vehicle warning switches: a group of alarm flags plus a separate group of
 * tips flags, serialised under short keys after the base class's fields. Instances come from a
 * DriveSetting manager, from JSON, or from the VehicleSetting resolved for a vehicle. fillSetting
 * attaches an instance to a VehicleSetting as its vprs setting. Because the fields, both JSON
 * hooks, copyFrom and equals all list the same eleven flags, adding a flag means editing all of
 * them together.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONException;
import org.json.JSONObject;

/** 车辆警示设置 */
public class WarningSetting extends VehicleSettingBase
{
    /**
     * Each initializer default matches the default passed for the same flag to putState in
     * _toJson: alarmNight, alarmOil and all three tips flags start false, and the rest start true.
     */
    private boolean alarm = true;
    private boolean alarmNight = false;
    private boolean alarmFault = true;
    private boolean alarmCharge = true;
    private boolean alarmStart = true;
    private boolean alarmBattery = true;
    private boolean alarmHot = true;
    private boolean alarmOil = false;
    private boolean tips = false;
    private boolean tipNight = false;
    private boolean tipFault = false;

    /**
     * A null manager gives null; otherwise the result is whatever the manager's
     * createTurnAccConfig returns.
     */
    static WarningSetting fromManager(DriveSetting manager) { return manager == null ? null : manager.createTurnAccConfig(); }

    @Override
    protected void _fromJson(JSONObject jsonObject)
    {
        // Base fields are read before the flags. Each flag passes its current value as the
        // fallback, and on a fresh instance that value is the initializer default.
        super._fromJson(jsonObject);
        alarm = JsonStateBase.getState(jsonObject, "A", alarm);
        alarmNight = JsonStateBase.getState(jsonObject, "AN", alarmNight);
        alarmFault = JsonStateBase.getState(jsonObject, "AF", alarmFault);
        alarmCharge = JsonStateBase.getState(jsonObject, "AC", alarmCharge);
        alarmStart = JsonStateBase.getState(jsonObject, "AS", alarmStart);
        alarmBattery = JsonStateBase.getState(jsonObject, "AB", alarmBattery);
        alarmHot = JsonStateBase.getState(jsonObject, "AH", alarmHot);
        alarmOil = JsonStateBase.getState(jsonObject, "AO", alarmOil);
        tips = JsonStateBase.getState(jsonObject, "T", tips);
        tipNight = JsonStateBase.getState(jsonObject, "TN", tipNight);
        tipFault = JsonStateBase.getState(jsonObject, "TF", tipFault);
    }

    @Override
    protected void _toJson(JSONObject jsonObject)
    {
        // Base fields are written first, then each flag with the same default as its initializer,
        // keeping the two JSON hooks symmetric.
        super._toJson(jsonObject);
        try
        {
            JsonStateBase.putState(jsonObject, "A", alarm, true);
            JsonStateBase.putState(jsonObject, "AN", alarmNight, false);
            JsonStateBase.putState(jsonObject, "AF", alarmFault, true);
            JsonStateBase.putState(jsonObject, "AC", alarmCharge, true);
            JsonStateBase.putState(jsonObject, "AS", alarmStart, true);
            JsonStateBase.putState(jsonObject, "AB", alarmBattery, true);
            JsonStateBase.putState(jsonObject, "AH", alarmHot, true);
            JsonStateBase.putState(jsonObject, "AO", alarmOil, false);
            JsonStateBase.putState(jsonObject, "T", tips, false);
            JsonStateBase.putState(jsonObject, "TN", tipNight, false);
            JsonStateBase.putState(jsonObject, "TF", tipFault, false);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillSetting(VehicleSetting setting) {
        // After the base class fills in its part, this instance itself is stored as the
        // VehicleSetting's vprs setting.
        super.fillSetting(setting);
        setting.setVprsSetting(this);
    }

    public void setAlarm(boolean value) { alarm = value; }
    public void setAlarmNight(boolean value) { alarmNight = value; }
    public void setAlarmFault(boolean value) { alarmFault = value; }
    public void setAlarmCharge(boolean value) { alarmCharge = value; }
    public void setAlarmStart(boolean value) { alarmStart = value; }
    public void setAlarmBattery(boolean value) { alarmBattery = value; }
    public void setAlarmHot(boolean value) { alarmHot = value; }
    public void setAlarmOil(boolean value) { alarmOil = value; }
    public void setTips(boolean value) { tips = value; }
    public void setTipNight(boolean value) { tipNight = value; }
    public void setTipFault(boolean value) { tipFault = value; }

    public boolean getAlarm() { return alarm; }
    public boolean getAlarmNight() { return alarmNight; }
    public boolean getAlarmFault() { return alarmFault; }
    public boolean getAlarmCharge() { return alarmCharge; }
    public boolean getAlarmStart() { return alarmStart; }
    public boolean getAlarmBattery() { return alarmBattery; }
    public boolean getAlarmHot() { return alarmHot; }
    public boolean getAlarmOil() { return alarmOil; }
    public boolean getTips() { return tips; }
    public boolean getTipNight() { return tipNight; }
    public boolean getTipFault() { return tipFault; }

    public WarningSetting copyFrom(WarningSetting setting) {
        // Copies only the eleven flags, not base-class state, and returns this for chaining; a
        // null source leaves every flag as it was.
        if (setting != null) {
            alarm = setting.alarm;
            alarmNight = setting.alarmNight;
            alarmFault = setting.alarmFault;
            alarmCharge = setting.alarmCharge;
            alarmStart = setting.alarmStart;
            alarmBattery = setting.alarmBattery;
            alarmHot = setting.alarmHot;
            alarmOil = setting.alarmOil;
            tips = setting.tips;
            tipNight = setting.tipNight;
            tipFault = setting.tipFault;
        }
        return this;
    }

    public static WarningSetting loadForVehicle(Context context, USER_VEHICLE userVehicle) {
        // Returns null for a missing vehicle or a UV_ID of 0; otherwise it resolves the vehicle's
        // full VehicleSetting and returns its vprs setting.
        if (userVehicle == null || userVehicle.getUV_ID() == 0) return null;
        return VehicleSetting.resolveForVehicle(context, userVehicle).getVprsSetting();
    }

    @Override
    public boolean equals(Object o)
    {
        // Returns false for null or any other type, then requires all eleven flags to match.
        if (!(o instanceof WarningSetting)) return false;
        WarningSetting ws = (WarningSetting) o;
        return ws.alarm == alarm && ws.alarmNight == alarmNight
                && ws.alarmFault == alarmFault && ws.alarmCharge == alarmCharge
                && ws.alarmStart == alarmStart && ws.alarmBattery == alarmBattery
                && ws.alarmHot == alarmHot && ws.alarmOil == alarmOil
                && ws.tips == tips && ws.tipNight == tipNight && ws.tipFault == tipFault;
    }
}
