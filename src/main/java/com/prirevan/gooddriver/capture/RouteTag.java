/*
 * A tag attached to a route, converted to and from JSON under the RT_ID, U_ID, R_ID and RT_TAG
 * keys.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class RouteTag extends JsonModel {

    private long routeTagId = 0;
    private String tag = null;
    private int userId = 0;
    private long routeId = 0;

    public String getTag() {
        return tag;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRouteTagId(long routeTagId) {
        this.routeTagId = routeTagId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    @Override
    protected void fromJson(JSONObject obj) {
        // Each numeric key sits in its own try block, so a missing or non-numeric key leaves only
        // that field at its prior value.
        try {
            this.routeTagId = obj.getLong("RT_ID");
        } catch (JSONException ignored) {
        }
        try {
            this.userId = obj.getInt("U_ID");
        } catch (JSONException ignored) {
        }
        try {
            this.routeId = obj.getLong("R_ID");
        } catch (JSONException ignored) {
        }
        this.tag = getString(obj, "RT_TAG");
    }

    @Override
    protected void toJson(JSONObject obj) {
        try {
            // Zero ids and a null tag are left out, so a tag with only its text set serializes to
            // a lone RT_TAG key.
            if (this.userId != 0) obj.put("U_ID", this.userId);
            if (this.routeId != 0) obj.put("R_ID", this.routeId);
            if (this.routeTagId != 0) obj.put("RT_ID", this.routeTagId);
            if (this.tag != null) obj.put("RT_TAG", this.tag);
        } catch (JSONException ignored) {
        }
    }
}
