/*
 * Converts a guide id and a ShiftedPoint position to and from JSON under the keys G_ID and
 * LAT_LNG. The point is written as the string from formatLatLng and read back through
 * parseFromLatLng.
 */
package com.prirevan.gooddriver.calendar2;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.gps.ShiftedPoint;

import org.json.JSONException;
import org.json.JSONObject;

public class GuidePoint extends JsonModel {

    private int guideId;

    private ShiftedPoint latLng;

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int mG_ID) {
        this.guideId = mG_ID;
    }

    public void setLatLng(ShiftedPoint mLAT_LNG) {
        this.latLng = mLAT_LNG;
    }

    public ShiftedPoint getLatLng() {
        return latLng;
    }

    @Override
    protected void fromJson(JSONObject json) {
        guideId = getInt(json, "G_ID", guideId);
        latLng = ShiftedPoint.parseFromLatLng(getString(json, "LAT_LNG"));
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("G_ID", guideId);
            // The org.json put with a null value removes the key, so a missing point leaves
            // LAT_LNG absent. A JSONException is printed and swallowed.
            json.put("LAT_LNG", latLng == null ? null : latLng.formatLatLng());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
