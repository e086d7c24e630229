/*
 * Holds a route trouble entry as a vehicle condition, keeping the raw detection result string and
 * a parsed VEHICLE_ROUTE_TROUBLE; fromJson is where this class fills both.
 */
package com.prirevan.gooddriver.json.drivesetting.record;

import com.prirevan.gooddriver.capture.BaseEntity;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.List;

import org.json.JSONObject;

public class RouteTroubleDetail extends BaseEntity implements com.prirevan.gooddriver.feature.vehicle.detect.VehicleCondition {

    private String detectionResult = null;
    private VEHICLE_ROUTE_TROUBLE routeTrouble = null;

    public String getDetectionResult() {
        return detectionResult;
    }

    public VEHICLE_ROUTE_TROUBLE getRouteTrouble() {
        return routeTrouble;
    }

    public List<VEHICLE_SYSTEM_DETECT> getSystemDetects() {
        // The detection string is parsed again on every call and nothing is cached, so callers
        // that need the list repeatedly should keep it.
        return JsonListParser.parseList(getDetectionResult(), VEHICLE_SYSTEM_DETECT.class);
    }

    @Override
    protected void fromJson(JSONObject json_data) {
        detectionResult = JsonModel.getString(json_data, "UV_DETECTION_RESULT");
        // VEHICLE_ROUTE_TROUBLE arrives as a string holding JSON, which is read as text first and
        // then parsed into the bean.
        routeTrouble = JsonListParser.parseObject(JsonModel.getString(json_data, "VEHICLE_ROUTE_TROUBLE"), VEHICLE_ROUTE_TROUBLE.class);
    }

}
