/*
 * Carries one trip record: addresses, start and end times, speed, duration, mileage, fuel use and
 * a list of RouteTag entries. fromJson reads prefixed keys, passing the current field value as the
 * fallback for numbers, and builds each nested tag through RouteTag.parseJson. toJson writes only
 * non-zero and non-null fields, and nests each tag's toJsonObject in a ROUTE_TAGs array.
 */
package com.prirevan.gooddriver.capture;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class TripRecord extends JsonModel {

    private long recordId = 0;
    //行程所属用户
    private int userId = 0;
    private long routeId = 0;
    private Date createTime = null;
    //起始地址
    private String startAddress = null;
    //终点地址
    private String endAddress = null;
    //平均速度
    private float avgSpeed = 0;
    //行程时长
    private float timeLength = 0;
    //起始时间
    private Date startTime = null;
    //结束时间
    private Date endTime = null;
    //里程
    private int mileage = 0;
    //平均油耗
    private float avgFuelConsumption = 0;
    //行程标签
    private List<RouteTag> routeTags = null;

    public long getRecordId() {
        return recordId;
    }

    public void setRouteTags(List<RouteTag> routeTags) {
        this.routeTags = routeTags;
    }

    public List<RouteTag> getRouteTags() {
        return routeTags;
    }

    public float getAvgFuelConsumption() {
        return avgFuelConsumption;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getMileage() {
        return mileage;
    }

    public Date getEndTime() {
        return endTime;
    }

    public float getTimeLength() {
        return this.timeLength;
    }

    public int getUserId() {
        return this.userId;
    }

    public long getRouteId() {
        return this.routeId;
    }

    @Override
    protected void fromJson(JSONObject obj) {
        this.recordId = getLong(obj, "RF_ID", this.recordId);
        this.userId = getInt(obj, "U_ID", this.userId);
        this.routeId = getLong(obj, "R_ID", this.routeId);
        // Dates go through getTime and strings through the two-argument getString, with no
        // current-value fallback argument.
        this.createTime = getTime(obj, "RF_CREATE_TIME");
        this.startAddress = getString(obj, "R_START_ADDRESS");
        this.endAddress = getString(obj, "R_END_ADDRESS");
        this.avgSpeed = getFloat(obj, "R_AVG_SPEED", this.avgSpeed);
        this.timeLength = getFloat(obj, "R_TIMELENGTH", this.timeLength);
        this.startTime = getTime(obj, "R_START_TIME");
        this.endTime = getTime(obj, "R_END_TIME");
        this.mileage = getInt(obj, "R_MILEAGE", this.mileage);
        this.avgFuelConsumption = getFloat(obj, "R_AVG_FUEL_CONSUMPTION_KM", this.avgFuelConsumption);
        // If ROUTE_TAGs is missing or is not an array, an exception is thrown before the list is
        // replaced, so routeTags keeps its prior value, which is null on a fresh object.
        try {
            JSONArray tms = obj.getJSONArray("ROUTE_TAGs");
            // The list is assigned before the loop, so if the second of three elements is not an
            // object, routeTags keeps only the first tag.
            this.routeTags = new ArrayList<>();
            for (int i = 0; i < tms.length(); i++) {
                // The parseJson result is cast back to RouteTag so it can be added to the typed
                // list.
                this.routeTags.add((RouteTag) new RouteTag().parseJson(tms.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    protected void toJson(JSONObject obj) {
        try {
            // Zero numbers and null strings are skipped, so a trip with mileage 0 sends no
            // R_MILEAGE key; dates go through putTime.
            if (this.recordId != 0) obj.put("RF_ID", this.recordId);
            if (this.userId != 0) obj.put("U_ID", this.userId);
            if (this.routeId != 0) obj.put("R_ID", this.routeId);
            putTime(obj, "RF_CREATE_TIME", this.createTime);
            if (this.startAddress != null) obj.put("R_START_ADDRESS", this.startAddress);
            if (this.endAddress != null) obj.put("R_END_ADDRESS", this.endAddress);
            if (this.avgSpeed != 0) obj.put("R_AVG_SPEED", this.avgSpeed);
            if (this.timeLength != 0) obj.put("R_TIMELENGTH", this.timeLength);
            putTime(obj, "R_START_TIME", this.startTime);
            putTime(obj, "R_END_TIME", this.endTime);
            if (this.mileage != 0) obj.put("R_MILEAGE", this.mileage);
            if (this.avgFuelConsumption != 0) obj.put("R_AVG_FUEL_CONSUMPTION_KM", this.avgFuelConsumption);
            // A null list omits ROUTE_TAGs entirely, while an empty list writes an empty array.
            if (this.routeTags != null) {
                JSONArray tms = new JSONArray();
                for (RouteTag tm : routeTags) {
                    tms.put(tm.toJsonObject());
                }
                obj.put("ROUTE_TAGs", tms);
            }

        } catch (JSONException ignored) {
        }
    }
}
