/*
 * Holds one quiet-hours window, an hour range with an on flag, which is read from and written to
 * JSON and converted into an HourRange.
 */
package com.prirevan.gooddriver.data.setting;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.setting.vehicle.HourRange;

import org.json.JSONException;
import org.json.JSONObject;

public class QuietTime extends JsonModel {

    /**
     * Both hours start at 0, so an unread window runs from 0 to 0, and no range check or ordering
     * is applied.
     */
    private int fromHour = 0;

    private int toHour = 0;

    private boolean opened = true;

    public HourRange toConfig(){
        HourRange hourRange = new HourRange();
        hourRange.setFrom(fromHour);
        hourRange.setTo(toHour);
        hourRange.setEnabled(opened);
        return hourRange;
    }

    @Override
    protected void fromJson(JSONObject json) {
        fromHour = getInt(json, "FROM_HOUR", fromHour);
        toHour = getInt(json, "TO_HOUR", toHour);
        // The key is spelled OPEND in both fromJson and toJson, and the two spellings must stay
        // matched.
        opened = getBoolean(json, "OPEND", opened);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("FROM_HOUR", fromHour);
            json.put("TO_HOUR", toHour);
            json.put("OPEND", opened);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
