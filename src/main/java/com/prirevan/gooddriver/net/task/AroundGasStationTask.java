/*
 * Asks the server for gas stations around a point. The constructor stores city, radius and
 * location. doInBackgroundBusiness posts them as JSON and parses the reply into a list of
 * USER_NAVI_GAS_STATION, which becomes the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;

import java.util.ArrayList;

import org.json.JSONObject;

public class AroundGasStationTask extends ServiceTask {

    private String city = null;
    private int radius = 0;
    private LatLng location = null;

    public AroundGasStationTask(String city, int radius, LatLng location) {
        super("UserNaviServices/AroundGasStation");
        this.city = city;
        this.radius = radius;
        this.location = location;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("city", city);
        json.put("radius", radius);
        // The location goes out as one "longitude,latitude" string with longitude first, and
        // location must be non-null or this line throws.
        json.put("locations", location.longitude + "," + location.latitude);

        String response = postData(json.toString());
        ArrayList<USER_NAVI_GAS_STATION> result = JsonListParser.parseList(response, USER_NAVI_GAS_STATION.class);
        if (result != null) {
            setParseResult(result);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
