/*
 * Carries a user id, an AFC id and an on/off state, mapped to the U_ID, AFC_ID and _state JSON
 * keys.
 */
package com.prirevan.gooddriver.f.drivesetting;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AfcInfo extends JsonModel {

    private int afcId;

    public int getAfcId() {
        return afcId;
    }

    public void setAfcId(int afcId) {
        this.afcId = afcId;
    }

    private int userId;

    public void setState(boolean state) {
        this.state = state;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    private boolean state;

    @Override
    protected void fromJson(JSONObject json) {
        userId = getInt(json, "U_ID", userId);
        afcId = getInt(json, "AFC_ID", afcId);
        // A missing _state reads as 0, so the state becomes false, while missing ids keep their
        // current values.
        state = getInt(json, "_state", 0) == 1;
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("U_ID", userId);
            json.put("AFC_ID", afcId);
            // The boolean is written as 1 or 0, matching the integer check in fromJson.
            json.put("_state", state ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
