/*
 * Request filter for service listings. Chained setters fill the user, vehicle, mb and sp ids, and
 * toJson sends all four.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFilter extends FlagEntity {

    private int userId = 0;
    private int userVehicleId = 0;
    private long mbId = 0;
    private long spId = 0;

    public ServiceFilter setUserVehicleId(int userVehicleId) {
        this.userVehicleId = userVehicleId;
        return this;
    }

    public ServiceFilter setMbId(long mb_id) {
        this.mbId = mb_id;
        return this;
    }

    public ServiceFilter setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public ServiceFilter setSpId(long spId) {
        this.spId = spId;
        return this;
    }

    public long getMbId() {
        return mbId;
    }

    public int getUV_ID() {
        return userVehicleId;
    }

    @Override
    protected void toJson(JSONObject obj) {
        try {
            // Each id is written even when it is 0, so every key is present, with 0 for unset ids.
            // A JSONException is ignored.
            obj.put("U_ID", this.userId);
            obj.put("UV_ID", this.userVehicleId);
            obj.put("MB_ID", mbId);
            obj.put("SP_ID", spId);
        } catch (JSONException ignored) {
        }
    }

    // The names below are the ones the service-shop screens use for the same fields.
}
