/*
 * Records a previous and a current fuel amount for a vehicle together with the route time. The
 * setters return this for chaining, and the JSON form uses short keys such as PRE_FLI and CUR_FLI.
 */
package com.prirevan.gooddriver.f.tire.pressure;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程时油耗变化值
 */
public class RouteFuelRecord extends JsonModel {

    private int vehicleId;

    private Date routeTime;

    /**
     * -1 marks an unknown amount; toJson writes only values above 0.
     */
    private float preFuelLiters = -1.0f;

    private float curFuelLiters = -1.0f;

    public int getVehicleId() {
        return vehicleId;
    }

    public RouteFuelRecord setCurFuelLiters(float curFuelLiters) {
        this.curFuelLiters = curFuelLiters;
        return this;
    }

    public RouteFuelRecord setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
        return this;
    }

    public RouteFuelRecord setRouteTime(Date routeTime) {
        this.routeTime = routeTime;
        return this;
    }

    public RouteFuelRecord setPreFuelLiters(float preFuelLiters) {
        this.preFuelLiters = preFuelLiters;
        return this;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        vehicleId = JsonModel.getInt(jsonObject, "UV_ID", vehicleId);
        preFuelLiters = JsonModel.getFloat(jsonObject, "PRE_FLI", preFuelLiters);
        curFuelLiters = JsonModel.getFloat(jsonObject, "CUR_FLI", curFuelLiters);
        routeTime = JsonModel.getTime(jsonObject, "ROUTE_TIME");
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        // A JSONException is silently dropped, leaving the puts made before it in place.
        try {
            jsonObject.put("UV_ID", vehicleId);
            // A zero or negative amount, including the -1 default, is left out, so fromJson on the
            // result falls back to the receiving object's current value for that key.
            if (preFuelLiters > 0)
                jsonObject.put("PRE_FLI", preFuelLiters);
            if (curFuelLiters > 0)
                jsonObject.put("CUR_FLI", curFuelLiters);
            JsonModel.putTime(jsonObject, "ROUTE_TIME", routeTime);
        } catch (JSONException ignored) {
        }
    }
}
