/*
 * Holds two sync flags that are read from and written to US_SYNC_ JSON keys and converted into
 * SwitchSettings.
 */
package com.prirevan.gooddriver.data.setting;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.setting.vehicle.SwitchSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSyncSetting extends JsonModel {

    /**
     * autoSync starts true and mpuSync starts false, and each read passes the current value as its
     * fallback.
     */
    private boolean autoSync = true;
    private boolean mpuSync = false;

    /**
     * The mapping crosses names: autoSync goes to setAlarmOn and mpuSync goes to setMuted, so a
     * true mpuSync passes true to setMuted.
     */
    public SwitchSettings toConfig (){
        SwitchSettings switchSettings = new SwitchSettings();
        switchSettings.setAlarmOn(this.autoSync);
        switchSettings.setMuted(this.mpuSync);
        return switchSettings;
    }

    @Override
    protected void fromJson(JSONObject json) {
        autoSync = getBoolean(json, "US_SYNC_AUTO", autoSync);
        mpuSync = getBoolean(json, "US_SYNC_MPU", mpuSync);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("US_SYNC_AUTO", autoSync);
            json.put("US_SYNC_MPU", mpuSync);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
