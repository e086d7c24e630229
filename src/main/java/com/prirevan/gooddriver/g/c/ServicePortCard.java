package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An open service port of the user's shop: its id and the picture of its membership card.
 */
public class ServicePortCard extends JsonModel {

    private long servicePortId;
    private String imageUrl;

    /** The picture of the membership card. */
    public String getCardImageUrl() {
        return imageUrl;
    }

    public long getServicePortId() {
        return servicePortId;
    }

    @Override
    protected void fromJson(JSONObject json) {
        servicePortId = getLong(json, "SP_ID", 0);
        imageUrl = getString(json, "SP_IMG");
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("SP_ID", servicePortId);
            json.put("SP_IMG", imageUrl);
        } catch (JSONException e) {
            // keys are plain strings
        }
    }
}
