/*
 * Holds one alarm entry that is read from and written to JSON under upper-case keys and can be
 * copied into a DashboardSetting.DashboardItem. fromJson, toJson and toConfig each handle the same
 * five fields, so a key or field added to one of them has to be added to the other two.
 */
package com.prirevan.gooddriver.data.setting;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.setting.vehicle.DashboardSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSetting extends JsonModel {

    private boolean on = false;
    private int id = 0;
    private int type = 1;
    private int time = 5;
    private float value = 0F;

    /**
     * Builds a new item on every call and copies each primitive field one to one, so later changes
     * to this object do not reach an item that was already returned.
     */
    public DashboardSetting.DashboardItem toConfig(){
        DashboardSetting.DashboardItem dashboardItem = new DashboardSetting.DashboardItem();
        dashboardItem.setID(this.id);
        dashboardItem.setEnabled(this.on);
        dashboardItem.setType(this.type);
        dashboardItem.setValue(this.value);
        dashboardItem.setTime(this.time);
        return dashboardItem;
    }

    @Override
    protected void fromJson(JSONObject json) {
        // Each read passes the field's current value as the fallback argument, which makes the
        // initializers above the defaults handed to the reader.
        on = getBoolean(json, "ON", on);
        id = getInt(json, "ID", id);
        type = getInt(json, "TYPE", type);
        time = getInt(json, "TIME", time);
        value = getFloat(json, "VALUE", value);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("ON", on);
            json.put("ID", id);

            json.put("TYPE", type);
            json.put("TIME", time);
            json.put("VALUE", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
