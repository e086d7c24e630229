/*
 * Describes one vehicle event: user and vehicle ids, a type code, a time and a latitude and
 * longitude. It is filled by setters or by fromJson and written back by toJson under the same
 * UVDE_ keys.
 */
package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆事件
 */
public class VehicleEvent extends JsonModel {
    private int userId;
    private int userVehicleId;
    private int type;
    private Date time;
    private double lat;
    private double lng;

    @Override
    protected void fromJson(JSONObject json) {
        // Missing numeric keys keep the current field values; the time is replaced by whatever
        // getTime returns.
        userId = getInt(json, "U_ID", userId);
        userVehicleId = getInt(json, "UV_ID", userVehicleId);
        type = getInt(json, "UVDE_TYPE", type);
        time = getTime(json, "UVDE_TIME");
        lat = getDouble(json, "UVDE_LAT", lat);
        lng = getDouble(json, "UVDE_LNG", lng);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("U_ID", userId);
            json.put("UV_ID", userVehicleId);
            json.put("UVDE_TYPE", type);
            // Unlike the other models here, the time is written with an explicit pattern precise
            // to the second.
            putTime(json, "UVDE_TIME", time, "yyyy-MM-dd HH:mm:ss");
            // put throws for NaN or infinite coordinates; the catch then skips the remaining key
            // and only prints the stack trace.
            json.put("UVDE_LAT", lat);
            json.put("UVDE_LNG", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserVehicleId(int userVehicleId) {
        this.userVehicleId = userVehicleId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
