/*
 * Looks up gas stations along a line by posting the current location and a polygon string, and
 * returns the parsed station list.
 */
package com.prirevan.gooddriver.net.task;

import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class LineGasStationTask extends ServiceTask {
    private String polygon = null;
    private LatLng location = null;

    public LineGasStationTask(LatLng location, String polygon) {
        super("UserNaviServices/LineGasStation");
        this.location = location;
        this.polygon = polygon;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // The location is sent longitude first, then latitude, followed by ';', e.g. longitude
        // 120.1 and latitude 30.2 give "120.1,30.2;".
        jsonObject.put("locations", location.longitude + "," + location.latitude + ";");
        jsonObject.put("polygon", polygon);
        String data = postData(jsonObject.toString());
        ArrayList<USER_NAVI_GAS_STATION> gasStations = JsonListParser.parseList(data, USER_NAVI_GAS_STATION.class);
        // The task fails only when the parser returns a null list.
        if (gasStations != null) {
            setParseResult(gasStations);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

    @Override
    protected TaskStatus doLocalTask() {
        // Without a polygon there is nothing to search, so the task completes with an empty list
        // instead of posting; otherwise the parent's local step decides.
        if (polygon == null) {
            setParseResult(new ArrayList<USER_NAVI_GAS_STATION>());
            return TaskStatus.SUCCEED;
        }
        return super.doLocalTask();
    }
}
