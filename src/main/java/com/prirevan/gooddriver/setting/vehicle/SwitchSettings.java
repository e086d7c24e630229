/*
 * Holds two switches for a vehicle, alarm on (initially true) and muted (initially false), saved
 * under the keys SA and SM through the VehicleSettingBase JSON hooks after the base class handles
 * its part. load fetches the instance from the resolved VehicleSetting's sync slot, the same slot
 * fillSetting writes.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.data.setting.UserSyncSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchSettings extends VehicleSettingBase {
    private boolean alarmOn = true;
    private boolean muted = false;

    static SwitchSettings fromProvider(UserSyncSetting provider) {
        // A null provider gives null; otherwise the provider's toConfig result.
        return provider == null ? null : provider.toConfig();
    }

    public static SwitchSettings load(Context context, USER_VEHICLE userVehicle) {
        // A null vehicle, or one whose UV_ID is 0, returns null before the VehicleSetting is
        // resolved.
        if (userVehicle == null || userVehicle.getUV_ID() == 0)
            return null;

        VehicleSetting vehicleSetting
                = VehicleSetting.resolveForVehicle(context, userVehicle);
        return vehicleSetting.getSyncSetting();
    }

    @Override
    protected void _fromJson(JSONObject jsonObject) {
        super._fromJson(jsonObject);
        // Each read passes the switch's current value as its fallback argument.
        alarmOn = JsonModel.getState(jsonObject, "SA", alarmOn);
        muted = JsonModel.getState(jsonObject, "SM", muted);
    }

    @Override
    protected void _toJson(JSONObject jsonObject) {
        super._toJson(jsonObject);
        try {
            // The default arguments match the field initializers; a JSONException on SA also skips
            // SM because both share one try.
            JsonModel.putState(jsonObject, "SA", alarmOn, true);
            JsonModel.putState(jsonObject, "SM", muted, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies both switches only, not base-class state; a null source leaves them unchanged, and
     * returning this allows chaining.
     */
    public SwitchSettings copyFrom(SwitchSettings source) {
        if (source != null) {
            alarmOn = source.alarmOn;
            muted = source.muted;
        }
        return this;
    }

    @Override
    protected void fillSetting(VehicleSetting vehicleSetting) {
        super.fillSetting(vehicleSetting);
        vehicleSetting.setSyncSetting(this);
    }

    public void setAlarmOn(boolean alarmOn) {
        this.alarmOn = alarmOn;
    }

    public boolean isAlarmOn() {
        return alarmOn;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public boolean equals(Object o) {
        // Equal exactly when both switches match; base-class state is not compared.
        if (!(o instanceof SwitchSettings)) return false;
        SwitchSettings switchSettings = (SwitchSettings) o;
        return switchSettings.alarmOn == alarmOn &&
                switchSettings.muted == muted;
    }
}
