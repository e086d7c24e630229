/*
 * Snaps a list of route match points to roads through the autograsp endpoint and returns the
 * matched cross points as ShiftedPoint objects. The public constructor builds the query with
 * buildQuery. doInBackgroundBusiness sends the GET only when that query exists, logs the URL and
 * the raw reply, and stores the filtered points with setParseResult.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrafficRoadTask extends ApiTask {
    private String query = null;

    private TrafficRoadTask(int uvId, String params) {
        super("http://restapi.amap.com/v3/autograsp?"
                + "carid=uvId_" + uvId
                + "&output=json"
                + "&key=" + randomAppKey()
                + params);
        this.query = params;
        setRetryCount(10);
    }

    public TrafficRoadTask(int uvId, List<RouteMatchPoint> points) {
        this(uvId, buildQuery(points));
    }

    /**
     * Builds locations separated by ';' and the other two lists separated by ','. Every point
     * contributes to all three lists, so they stay aligned. Null or empty input returns null,
     * which makes the task return null without sending a request.
     */
    private static String buildQuery(List<RouteMatchPoint> points) {
        if (points == null || points.isEmpty()) return null;
        StringBuilder locations = null;
        StringBuilder directions = null;
        StringBuilder speeds = null;
        for (RouteMatchPoint record : points) {
            if (locations == null) {
                locations = new StringBuilder();
                directions = new StringBuilder();
                speeds = new StringBuilder();
            } else {
                locations.append(";");
                directions.append(",");
                speeds.append(",");
            }
            // Each coordinate is converted with toShiftedPoint before it is formatted.
            locations.append(record.getBaiduLatLng().toShiftedPoint().formatLngLat());
            directions.append(record.getSegmentLength());
            speeds.append(NumberFormatter.formatShortest1(record.getSpeed()));
        }
        return "&time=1434077500,1434077501,1434077510" + "&locations=" + locations + "&direction=" + directions + "&speed=" + speeds;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        if (query == null)
            return null;
        RecommendLog.log("抓路URL:" + getUrl());
        String data = get();
        RecommendLog.log("抓路结果" + data);
        JSONObject jsonObject = new JSONObject(data);
        if (isStatusOk(jsonObject)) {
            JSONArray roads = jsonObject.getJSONArray("roads");
            List<ShiftedPoint> points = new ArrayList<>();
            for (int i = 0; i < roads.length(); i++) {
                String crosspoint = roads.getJSONObject(i).getString("crosspoint");
                // crosspoint is read as "lng,lat", so index 0 is longitude and index 1 is
                // latitude; "116.3,39.9" gives lat 39.9 and lng 116.3.
                String[] lngLat = crosspoint.split(",");
                double lat = Double.parseDouble(lngLat[1]);
                double lng = Double.parseDouble(lngLat[0]);
                // Points with a zero coordinate are dropped, so the result may be shorter than the
                // roads array.
                if (lat == 0.0 || lng == 0.0) {
                    continue;
                }
                points.add(new ShiftedPoint(lat, lng));
            }
            setParseResult(points);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
