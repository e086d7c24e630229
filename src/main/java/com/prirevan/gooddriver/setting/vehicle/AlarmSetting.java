/*
 * Holds one vehicle's alarm options (a log state, two ring switches and a timeout), reads and
 * writes them under short JSON keys, and registers itself on a VehicleSetting through fillSetting.
 * Instances come from load, which resolves the stored VehicleSetting for a vehicle, or from a
 * DriveSetting via fromHolder, where null gives null. The two save methods upload an edited copy
 * first and only then change this object.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSetting extends VehicleSettingBase {
    /**
     * Meaningful values are -1, 0 and 1; getLogState reports anything else as 0, but the raw value
     * is what gets serialized, copied and compared in equals.
     */
    private int logState = 0;
    private boolean ringNotify = true;
    private boolean ringSound = false;
    private int timeout = 0;

    static AlarmSetting fromHolder(DriveSetting driveSetting) {
        return driveSetting == null ? null : driveSetting.createRoadConfig();
    }

    public static AlarmSetting load(Context context, USER_VEHICLE uv) {
        // A null vehicle or one with id 0 yields null without resolving any stored setting.
        if (uv == null || uv.getUV_ID() == 0) return null;
        VehicleSetting vs = VehicleSetting.resolveForVehicle(context, uv);
        return vs.getDrivingSetting();
    }

    @Override
    protected void _fromJson(JSONObject object) {
        super._fromJson(object);
        // Each read passes the field's current value as the default argument, so a key absent from
        // the object leaves that field as it was.
        logState = JsonModel.getInt(object, "LS", logState);
        ringNotify = JsonStateBase.getState(object, "RN", ringNotify);
        ringSound = JsonStateBase.getState(object, "RS", ringSound);
        timeout = JsonModel.getInt(object, "T", timeout);
    }

    @Override
    protected void _toJson(JSONObject object) {
        super._toJson(object);
        try {
            // The fourth argument of each helper repeats the field's initializer; change a default
            // in both places.
            JsonStateBase.putInt(object, "LS", logState, 0);
            JsonStateBase.putState(object, "RN", ringNotify, true);
            JsonStateBase.putState(object, "RS", ringSound, false);
            JsonStateBase.putInt(object, "T", timeout, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getLogState() {
        // Out-of-range values are clamped: a stored 5 returns 0, while a stored -1 returns -1.
        return logState != -1 && logState != 0 && logState != 1 ? 0 : logState;
    }

    public AlarmSetting copyFrom(AlarmSetting as) {
        // A null source leaves every field unchanged; this is returned so calls can be chained.
        if (as != null) {
            logState = as.logState;
            ringNotify = as.ringNotify;
            ringSound = as.ringSound;
            timeout = as.timeout;
        }
        return this;
    }

    public void setLogState(int logState) {
        this.logState = logState;
    }

    public final void saveWithInt(Context context, USER_VEHICLE uv, int value) {
        // The new timeout goes into a copy that is uploaded first; this object takes the value
        // only after uploadVehicle returns, so an exception there leaves it untouched.
        AlarmSetting as = new AlarmSetting();
        as.copyFrom(this);
        as.setTimeout(value);
        as.uploadVehicle(context, uv);
        setTimeout(value);
    }

    public final void saveWithBool(Context context, USER_VEHICLE uv, boolean value) {
        AlarmSetting as = new AlarmSetting();
        as.copyFrom(this);
        as.setRingSound(value);
        as.uploadVehicle(context, uv);
        setRingSound(value);
    }

    @Override
    protected void fillSetting(VehicleSetting vehicleSetting) {
        super.fillSetting(vehicleSetting);
        vehicleSetting.setDrivingSetting(this);
    }

    public void setRingNotify(boolean ringNotify) {
        this.ringNotify = ringNotify;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRingSound(boolean ringSound) {
        this.ringSound = ringSound;
    }

    public boolean isRingNotify() {
        return ringNotify;
    }

    public boolean isRingSound() {
        return ringSound;
    }

    @Override
    public boolean equals(Object o) {
        boolean e = o instanceof AlarmSetting;
        if (e) {
            AlarmSetting as = (AlarmSetting) o;
            e = as.logState == logState
                    && as.ringNotify == ringNotify
                    && as.ringSound == ringSound
                    && as.timeout == timeout;
        }
        return e;
    }
}
