package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shared location of the car: the share code that the share page is opened with.
 */
public class RearviewLocation extends JsonModel {
    private String shareId;

    public String getShareId() {
        return shareId;
    }

    @Override
    protected void fromJson(JSONObject json) {
        shareId = getString(json, "US_CODE");
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("US_CODE", shareId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
