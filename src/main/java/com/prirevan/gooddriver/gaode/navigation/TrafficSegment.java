/*
 * Represents one traffic-status stretch inside a route step: its length, status text and polyline.
 * getState turns the status text into a number: 1 for free flow, 2 slow, 3 jammed, 4 severely
 * jammed, and 0 for anything else, including null. The result is computed on the first call and
 * cached. RouteStep sums the distances of segments in states 2 to 4 to rate congestion. The
 * polyline is split on ";" into points only when first requested.
 */
package com.prirevan.gooddriver.gaode.navigation;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 高德 TMC (Traffic Message Channel) 单个交通状态段 */
public class TrafficSegment extends JsonModel {
    /** 交通状态字符串：畅通/缓行/拥堵/严重拥堵 */
    private String status;
    private int distance;
    private String polyline;
    private List<ShiftedPoint> points = null;

    /**
     * -1 marks the state as not yet computed; the real values are 0 to 4.
     */
    private int state = -1;

    public int getState() {
        if (state == -1) state =
                ("畅通".equals(status)) ? 1 :
                        ("缓行".equals(status)) ? 2 :
                                ("拥堵".equals(status)) ? 3 :
                                        ("严重拥堵".equals(status)) ? 4 : 0;
        return state;
    }

    /** TMC段长度（米） */
    public int getDistance() { return distance; }
    /**
     * Parses the polyline the same way as RouteStep.getPoints, caching the list and retrying after
     * a parse failure.
     */
    public List<ShiftedPoint> getPoints() {
        if (points == null && polyline != null) {
            try {
                String[] coords = polyline.split(";");
                List<ShiftedPoint> list = new ArrayList<>();
                for (String c : coords) list.add(ShiftedPoint.parseFromLngLat(c));
                points = list;
            } catch (Exception ignored) {}
        }
        return points;
    }
    @Override
    protected void fromJson(JSONObject json) {
        distance = getInt(json, "distance", 0);
        status = getString(json, "status");
        polyline = getString(json, "polyline");
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("distance", distance);
            json.put("status", status);
            json.put("polyline", polyline);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
