/*
 * Holds one battery voltage check for a user's vehicle and route: the original, stable, maximum
 * and minimum voltages, how long the stable level lasted, a status and the check time, all under
 * BVH_ keys. As a BaseEntity it is only read from JSON; nothing is written back.
 */
package com.prirevan.gooddriver.capture;

import java.util.Date;

import org.json.JSONObject;

public class VoltageRecord extends BaseEntity {
    private int userId;
    private int vehicleId;
    private Date checkTime;
    private float originalVoltage;
    private float stableVoltage;
    private float stableDuration = 0;
    private float maxVoltage;
    private float minVoltage;


    private int status;

    private long recordId;

    private long routeId;

    public Date getCheckTime() {
        return checkTime;
    }

    public long getRecordId() {
        return recordId;
    }

    public float getStableDuration() {
        return stableDuration;
    }

    public float getMaxVoltage() {
        return maxVoltage;
    }

    public float getMinVoltage() {
        return minVoltage;
    }

    public float getOriginalVoltage() {
        return originalVoltage;
    }

    public float getStableVoltage() {
        return stableVoltage;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // recordId and routeId are read as long, and every numeric field passes its current value
        // as the third argument, so stableDuration starts from its initial 0.
        recordId = getLong(jsonObject, "BVH_ID", recordId);
        userId = getInt(jsonObject, "U_ID", userId);
        vehicleId = getInt(jsonObject, "UV_ID", vehicleId);
        routeId = getLong(jsonObject, "R_ID", routeId);
        maxVoltage = getFloat(jsonObject,"BVH_VOLTAGE_MAX", maxVoltage);
        minVoltage = getFloat(jsonObject,"BVH_VOLTAGE_MIN", minVoltage);
        originalVoltage = getFloat(jsonObject,"BVH_VOLTAGE_ORIGINAL", originalVoltage);
        stableVoltage = getFloat(jsonObject,"BVH_VOLTAGE_STABLE", stableVoltage);
        // checkTime uses the two-argument getTime and is reassigned on every parse.
        checkTime =getTime(jsonObject,"BVH_CHECK_TIME");
        status = getInt(jsonObject,"BVH_STATUS", status);
        stableDuration = getFloat(jsonObject,"BVH_STABLE_DURATION", stableDuration);
    }

    public long getRouteId() {
        return routeId;
    }

    public int getUV_ID() {
        return vehicleId;
    }

    public int getUserId() {
        return userId;
    }
}
