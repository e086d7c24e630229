package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A share created on the server: its code (which picks the mini-program page) and its URL.
 */
public class UrlInfo extends JsonModel {

    private String code = null;
    private String url = null;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void fromJson(JSONObject json) {
        code = getString(json, "US_CODE");
        url = getString(json, "US_URL");
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            put(json, "US_CODE", code);
            put(json, "US_URL", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
