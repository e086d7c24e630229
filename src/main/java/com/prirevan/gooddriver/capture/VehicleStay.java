/*
 * Records where and when a user's vehicle last stopped, exchanged as U_ID, UV_ID, UV_LAST_STATION
 * and UV_LAST_STAYTIME. The station is a single string that updateLastStation builds from a GPS
 * point and a route id.
 */
package com.prirevan.gooddriver.capture;

import java.util.Date;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.gps.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleStay extends JsonModel {
    private int userId = 0;
    private int vehicleId = 0;
    private String lastStation = null;
    private Date lastStayTime = null;

    public String getLastStation() {
        return lastStation;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * 记录车辆最后一次停车的位置信息
     *
     * @param gps 经纬度信息
     * @param rId 行程ID
     */
    public void updateLastStation(final GeoPoint gps, final int rId) {
        // The stored form is the text from formatLngLat followed by a comma and the route id; for
        // example, route 42 appends ,42 to the coordinate text.
        lastStation = gps.formatLngLat() + "," + rId;
    }

    public void setLastStayTime(Date lastStayTime) {
        this.lastStayTime = lastStayTime;
    }

    public Date getLastStayTime() {
        return lastStayTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // The ids get 0 as their third argument rather than their current values.
        userId = getInt(jsonObject, "U_ID", 0);
        vehicleId = getInt(jsonObject, "UV_ID", 0);
        lastStation = getString(jsonObject, "UV_LAST_STATION");
        lastStayTime = getTime(jsonObject, "UV_LAST_STAYTIME");
    }

    public int getUV_ID() {
        return vehicleId;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("U_ID", userId);
            jsonObject.put("UV_ID", vehicleId);
            // A station that was never set leaves UV_LAST_STATION out of the output rather than
            // writing null.
            if (lastStation != null) {
                jsonObject.put("UV_LAST_STATION", lastStation);
            }
            putTime(jsonObject, "UV_LAST_STAYTIME", lastStayTime);
        } catch (JSONException e) {
            // Ignore.
        }
    }
}
