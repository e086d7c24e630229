/*
 * Builds a device request: chained setters fill the user, vehicle and device ids, and toJson
 * writes them out.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceQuery extends FlagEntity {

    private int userId = 0;
    private int userVehicleId = 0;
    private int deviceId = 0;

    public DeviceQuery setDeviceId(int deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public DeviceQuery setUserVehicleId(int userVehicleId) {
        this.userVehicleId = userVehicleId;
        return this;
    }

    public DeviceQuery setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    protected void toJson(JSONObject obj) {
        // All three ids are written every time, as 0 when never set. A JSONException is swallowed,
        // leaving whatever keys were already put.
        try {
            obj.put("U_ID", this.userId);
            obj.put("UV_ID", this.userVehicleId);
            obj.put("D_ID", this.deviceId);
        } catch (JSONException ignored) {
        }
    }
}
