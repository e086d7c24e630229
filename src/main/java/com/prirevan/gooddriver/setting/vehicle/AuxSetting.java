/*
 * Holds one vehicle's auxiliary flags (an enabled switch, an overweight-warning switch and an
 * overweight level) and stores them as the JSON keys G, OW and OWL. When a VehicleSetting is first
 * built, fromSettings fills it from user and drive settings. getForVehicle reads it back through
 * VehicleSetting.resolveForVehicle, and fillSetting places it into a VehicleSetting.
 * VehicleSetting.mergeFrom uses equals and copyFrom to detect and apply changes.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONException;
import org.json.JSONObject;

public class AuxSetting extends VehicleSettingBase {
    private boolean enabled = true;

    private boolean overweightWarning = false;

    private int overweightLevel = 0;

    /**
     * Returns null only when both sources are null. drive.setVoiceGearConfig runs after the
     * user-setting values are applied, so any value it writes replaces them.
     */
    static AuxSetting fromSettings(USER_SETTING setting, DriveSetting drive) {
        if (setting == null && drive == null) {
            return null;
        }
        AuxSetting result = new AuxSetting();
        if (setting != null) {
            result.setOverweightWarning(setting.getUS_VOICE_WARNING());
            result.setOverweightLevel(setting.getUS_VOICE_LEVEL());
        }
        if (drive != null) {
            drive.setVoiceGearConfig(result);
        }
        return result;
    }

    /**
     * Returns null for a null vehicle or vehicle id 0. Resolving can build, cache and bind a new
     * VehicleSetting as a side effect. If the resolved setting has no aux part, a fresh default
     * instance is returned.
     */
    public static AuxSetting getForVehicle(Context context, USER_VEHICLE vehicle) {
        return vehicle == null || vehicle.getUV_ID() == 0 ? null
                : VehicleSetting.resolveForVehicle(context, vehicle).getAuxSetting();
    }

    @Override
    protected void _fromJson(JSONObject json) {
        super._fromJson(json);
        // Each read falls back to the current field value, so a missing key keeps the default.
        enabled = JsonStateBase.getState(json, "G", enabled);
        overweightWarning = JsonStateBase.getState(json, "OW", overweightWarning);
        overweightLevel = JsonModel.getInt(json, "OWL", overweightLevel);
    }

    @Override
    protected void _toJson(JSONObject json) {
        super._toJson(json);
        try {
            JsonStateBase.putState(json, "G", enabled, true);
            JsonStateBase.putState(json, "OW", overweightWarning, false);
            JsonStateBase.putInt(json, "OWL", overweightLevel, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getOverweightLevel() {
        // Returns the stored value only when it is 0, 1 or 2, and 0 otherwise. For example, a
        // stored 5 reads as 0. equals and copyFrom use the raw stored value, not this one.
        return overweightLevel == 0 || overweightLevel == 1 || overweightLevel == 2 ? overweightLevel : 0;
    }

    /**
     * A null argument leaves this unchanged. The method returns this so calls can be chained.
     */
    public AuxSetting copyFrom(AuxSetting other) {
        if (other != null) {
            enabled = other.enabled;
            overweightWarning = other.overweightWarning;
            overweightLevel = other.overweightLevel;
        }
        return this;
    }

    public void setOverweightLevel(int overweightLevel) {
            this.overweightLevel = overweightLevel;
    }

    @Override
    protected void fillSetting(VehicleSetting setting) {
        super.fillSetting(setting);
        setting.setAuxSetting(this);
    }

    public void setOverweightWarning(boolean ow) {
        overweightWarning = ow;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isOverweightWarning() {
        return overweightWarning;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof AuxSetting)
                && ((AuxSetting) o).enabled == enabled
                && ((AuxSetting) o).overweightWarning == overweightWarning
                && ((AuxSetting) o).overweightLevel == overweightLevel;
    }

}
