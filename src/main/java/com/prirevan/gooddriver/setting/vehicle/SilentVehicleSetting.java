/*
 * A VehicleSettingBase whose only state is a silent flag. fillSetting writes that flag into a
 * VehicleSetting as its mute value. The JSON hooks only delegate to the base class, so the flag is
 * not part of this object's own JSON. isMuteForVehicle returns false when no setting resolves, for
 * example for a null vehicle or id 0.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONObject;

public class SilentVehicleSetting extends VehicleSettingBase {
    private boolean silent = false;

    public static boolean isMuteForVehicle(Context context, USER_VEHICLE vehicle) {
        VehicleSetting setting = VehicleSetting.resolveForVehicle(context, vehicle);
        return setting != null && setting.isMute();
    }

    @Override
    protected void _fromJson(JSONObject json) {
        super._fromJson(json);
    }

    @Override
    protected void _toJson(JSONObject json) {
        super._toJson(json);
    }

    public SilentVehicleSetting setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    @Override
    protected void fillSetting(VehicleSetting setting) {
        super.fillSetting(setting);
        setting.setSilentMode(silent);
    }
}
