/*
 * Status-query filter with chained setters for the user, vehicle, sp, mb and ss ids, all of which
 * toJson writes.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStatusFilter extends FlagEntity {

    private int userId = 0;
    private int userVehicleId = 0;
    private long mbId = 0;
    private long spId = 0;
    private long ssId = 0;

    public ServiceStatusFilter setUserVehicleId(int userVehicleId) {
        this.userVehicleId = userVehicleId;
        return this;
    }

    public ServiceStatusFilter setMbId(long mb_id) {
        this.mbId = mb_id;
        return this;
    }

    public ServiceStatusFilter setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public ServiceStatusFilter setSpId(long sp_id) {
        this.spId = sp_id;
        return this;
    }

    public long getMbId() {
        return mbId;
    }

    public ServiceStatusFilter setSsId(long ss_id) {
        this.ssId = ss_id;
        return this;
    }

    public int getUserId() {
        return this.userId;
    }

    /**
     * Returns userVehicleId, the value written as UV_ID.
     */
    public int getUV_ID() {
        return userVehicleId;
    }

    @Override
    protected void toJson(JSONObject obj) {
        try {
            // Keys go out even when an id is 0, and SS_ID carries the value from setSsId. A
            // JSONException is swallowed after the keys already put.
            obj.put("U_ID", this.userId);
            obj.put("UV_ID", this.userVehicleId);
            obj.put("SP_ID", spId);
            obj.put("MB_ID", mbId);
            obj.put("SS_ID", ssId);
        } catch (JSONException ignored) {
        }
    }
}
