/*
 * Models one step of a route: distance, duration, road name, orientation and a ";"-separated
 * polyline, plus the traffic segments that cover it. The congestion level and status text are both
 * derived from the distances of slow, jammed and severely jammed segments. Polyline points and the
 * point about a third of the way along are parsed or computed lazily and cached. RoutePlan uses
 * road and polyline equality, the congestion figures and setMidIndex to choose main and congested
 * steps.
 */
package com.prirevan.gooddriver.gaode.navigation;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteStep extends JsonModel {
    /**
     * Stays null when the JSON has no tmcs array, which makes every congestion sum 0 and the level
     * 1.
     */
    private List<TrafficSegment> tmcs = null;

    /** 该路段内各个TMC段的交通状态列表 */
    public List<TrafficSegment> getTmcs() { return tmcs; }
    private int distance;
    private int duration;
    private String road;
    private String orientation;
    private String polyline;
    private List<ShiftedPoint> points = null;
    /**
     * -1 means no mid index has been chosen yet; getMidPoint or RoutePlan.findUniqueStep sets it.
     */
    private int midIndex = -1;

    /**
     * Rounds to the nearest 10 metres first. For example, 994 becomes 990 metres. 1234 becomes
     * 1230, and 1.23 is passed to the shortest-decimal formatter. 12345 becomes 12350, shown as
     * whole kilometres (12) by integer division.
     */
    public static String formatDistance(int meters) {
        meters = (meters + 5) / 10 * 10;
        if (meters < 1000) return String.format("%1d米", meters);
        if(meters < 10000) return NumberFormatter.formatShortest1(meters / 1000f) + "公里";
        return String.format("%1d公里", meters / 1000);
    }

    private static boolean exceedsCongestionThreshold(int congestedDistance) {
        return congestedDistance >= 300;
    }

    /**
     * Below 300 congested metres the level is 1. Otherwise the kind with the most distance
     * decides, and ties go to the more severe kind. For example, slow 200, jam 150 and severe 0
     * give level 2. Slow 200, jam 100 and severe 200 give level 4.
     */
    private static int classifyCongestion(int slowDistance, int jamDistance, int severeJamDistance) {
        int congestedDistance = slowDistance + jamDistance + severeJamDistance;
        if (!exceedsCongestionThreshold(congestedDistance)) return 1;
        if (slowDistance > jamDistance) return slowDistance > severeJamDistance ? 2 : 4;
        if (jamDistance > severeJamDistance) return 3;
        return 4;
    }

    /** 路段里程（米） */
    public int getDistance() { return distance; }
    /** 道路名称 */
    public String getRoad() { return road; }

    /**
     * Level 1 gives the free-flow text with no distance. Other levels append the formatted sum of
     * all three congested kinds, not just the dominant one.
     */
    public String getTrafficStatus() {
        int slowDist = 0, jamDist = 0, severeJamDist = 0;
        if (tmcs != null) {
            for (TrafficSegment tmc : tmcs) {
                switch (tmc.getState()) {
                    case 2: slowDist += tmc.getDistance(); break;
                    case 3: jamDist += tmc.getDistance(); break;
                    case 4: severeJamDist += tmc.getDistance(); break;
                }
            }
        }
        String status;
        switch (classifyCongestion(slowDist, jamDist, severeJamDist)) {
            case 4: status = "严重拥堵"; break;
            case 3: status = "拥堵"; break;
            case 2: status = "行车缓慢"; break;
            default: return "畅通";
        }
        int totalMeters = slowDist + jamDist + severeJamDist;
        return status + formatDistance(totalMeters);
    }
    /**
     * Counts only states 2 to 4, the same distances classifyCongestion adds up; RoutePlan uses it
     * to break ties between equally congested steps.
     */
    final int getTotalTmcDistance() {
        int total = 0;
        if (tmcs != null) {
            for (TrafficSegment tmc : tmcs) {
                switch (tmc.getState()) {
                    case 2: total += tmc.getDistance(); break;
                    case 3: total += tmc.getDistance(); break;
                    case 4: total += tmc.getDistance(); break;
                }
            }
        }
        return total;
    }
    public final int getCongestionLevel() {
        int slowDist = 0, jamDist = 0, severeJamDist = 0;
        if (tmcs != null) {
            for (TrafficSegment tmc : tmcs) {
                switch (tmc.getState()) {
                    case 2: slowDist += tmc.getDistance(); break;
                    case 3: jamDist += tmc.getDistance(); break;
                    case 4: severeJamDist += tmc.getDistance(); break;
                }
            }
        }
        return classifyCongestion(slowDist, jamDist, severeJamDist);
    }

    @Override
    protected void fromJson(JSONObject json) {
        distance = getInt(json, "distance", 0);
        duration = getInt(json, "duration", 0);
        road = getString(json, "road");
        orientation = getString(json, "orientation");
        polyline = getString(json, "polyline");

        try {
            // A missing or malformed tmcs array is ignored, so tmcs keeps its earlier value.
            JSONArray array = json.getJSONArray("tmcs");
            List<TrafficSegment> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add((TrafficSegment) new TrafficSegment().parseJson(array.getJSONObject(i)));
            }
            tmcs = list;
        } catch (JSONException ignored) {
        }
    }

    /** 将 polyline 解析为坐标点列表。 */
    public List<ShiftedPoint> getPoints() {
        // Parsed once and cached. If parsing throws, points stays null and parsing is retried on
        // the next call.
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
    /**
     * Package-private so that RoutePlan.findUniqueStep can store the index it found on the step's
     * own points.
     */
    final void setMidIndex(int idx) { midIndex = idx; }
    /** 返回该路段约 1/3 里程处的点。 */
    public ShiftedPoint getMidPoint() {
        // Reads the points field directly; midIndex is only ever set after getPoints has filled
        // that list.
        if (midIndex >= 0) return points.get(midIndex);
        List<ShiftedPoint> pts = getPoints();
        if (pts == null || pts.isEmpty()) return null;
        // Falls back to the middle index when the summed segment lengths never reach a third of
        // the step distance.
        int mid = pts.size() / 2;
        int d = 0;
        for (int i = 0; i < pts.size() - 1; i++) {
            ShiftedPoint a = pts.get(i), b = pts.get(i + 1);
            d += AMapUtils.calculateLineDistance(
                    new LatLng(a.getLatitude(), a.getLongitude()),
                    new LatLng(b.getLatitude(), b.getLongitude()));
            // The target is a third of the step distance with integer division, for example 900 →
            // 300. The index of the segment start where it is crossed is kept.
            if (d >= distance / 3) { mid = i; break; }
        }
        midIndex = mid;
        return pts.get(mid);
    }

    /** 判断本路段道路名称或坐标路径是否与另一条路线共线 */
    final boolean sharesRoadWith(RoutePlan other) {
        // Returns true if any step of the other plan has the same polyline text or the same road
        // name. A null road or polyline on this step never matches.
        if (other == null || other.getSteps() == null) return false;
        for (RouteStep otherStep : other.getSteps()) {
            if (polyline != null && polyline.equals(otherStep.polyline)) return true;
            if (road != null && road.equals(otherStep.road)) return true;
        }
        return false;
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("distance", distance);
            json.put("duration", duration);
            json.put("road", road);
            json.put("orientation", orientation);
            json.put("polyline", polyline);
            if (tmcs != null) {
                JSONArray array = new JSONArray();
                for (TrafficSegment seg : tmcs) array.put(seg.toJsonObject());
                json.put("tmcs", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
