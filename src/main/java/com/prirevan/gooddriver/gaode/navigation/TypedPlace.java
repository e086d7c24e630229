/*
 * A place that also carries a type and a distance from its JSON. getDistance returns the parsed
 * distance instead of the base class's -1, and 0 when the key is absent. Both keys are written
 * back after the base fields.
 */
package com.prirevan.gooddriver.gaode.navigation;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedPlace extends Place {
    private String type;
    private int distance;
    @Override
    public int getDistance() { return distance; }
    @Override
    protected void fromJson(JSONObject json) {
        super.fromJson(json);
        type = getString(json,"type");
        distance = getInt(json,"distance",0);
    }
    @Override
    protected void toJson(JSONObject json) {
        super.toJson(json);
        try {
            json.put("type", type);
            json.put("distance",distance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
