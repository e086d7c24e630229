/*
 * Sends a batch of recorded vehicle fixes to the remote autograsp endpoint and turns the matched
 * road points it returns into LocationRecord objects holding a road name and a location. The
 * public constructor builds the query string from the records through buildLocationsParam and
 * keeps it in query. doInBackgroundBusiness sends the GET only when that query is non-null and
 * stores the resulting list with setParseResult.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.gps.BasePoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.calendar2.GeocodeResult2;
import com.prirevan.gooddriver.capture.UserDevice.LocationRecord;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoGraspTask extends ApiTask {
    /**
     * Null when no input record had a location; doInBackgroundBusiness then returns null without
     * sending a request.
     */
    private String query = null;

    private AutoGraspTask(int uvId, String params) {
        super("http://restapi.amap.com/v3/autograsp?"
                + "carid=uvId_" + uvId
                + "&output=json"
                + "&key=" + randomAppKey()
                + params);
        this.query = params;
        setRetryCount(10);
    }

    public AutoGraspTask(int uvId, List<LocationRecord> points) {
        this(uvId, buildLocationsParam(points));
    }

    /**
     * Joins the fixes into three parallel lists so that position n in locations, direction and
     * speed describes the same record; locations are separated by ';' and the other two by ','.
     * Two records with locations A and B give locations=A;B, direction=c1,c2 and speed=s1,s2.
     * Returns null for null or empty input, or when every record lacks a location.
     */
    private static String buildLocationsParam(List<LocationRecord> points) {
        if (points == null || points.isEmpty()) return null;
        StringBuilder locations = null;
        StringBuilder directions = null;
        StringBuilder speeds = null;
        for (LocationRecord record : points) {
            BasePoint point = record.getLocation();
            // Skipping before the separator logic keeps the three lists aligned and free of empty
            // slots.
            if (point == null) continue;
            if (locations == null) {
                locations = new StringBuilder();
                directions = new StringBuilder();
                speeds = new StringBuilder();
            } else {
                locations.append(";");
                directions.append(",");
                speeds.append(",");
            }
            locations.append(point.formatLngLat());
            directions.append(record.getCourse());
            speeds.append(NumberFormatter.formatShortest1(record.getSpeed()));
        }
        if (locations == null) return null;
        return "&time=1434077500,1434077501,1434077510" + "&locations=" + locations + "&direction=" + directions + "&speed=" + speeds;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        if (query == null)
            return null;
        String data = get();
        JSONObject jsonObject = new JSONObject(data);
        if (isStatusOk(jsonObject)) {
            JSONArray roads = jsonObject.getJSONArray("roads");
            List<LocationRecord> locations = new ArrayList<>();
            for (int i = 0; i < roads.length(); i++) {
                JSONObject record = roads.getJSONObject(i);
                // A road is kept only when both roadname and crosspoint are non-empty and
                // crosspoint parses into a point. Entries whose latitude or longitude is exactly
                // zero are dropped too, so the result may be shorter than the roads array or
                // empty.
                String roadName = GeocodeResult2.emptyToNull(record.getString("roadname"));
                String crossPoint = GeocodeResult2.emptyToNull(record.getString("crosspoint"));
                ShiftedPoint point = ShiftedPoint.parseFromLngLat(crossPoint);
                if (roadName != null && point != null) {
                    if (point.getLatitude() == 0 || point.getLongitude() == 0)
                        continue;
                    LocationRecord locationRecord = new LocationRecord();
                    locationRecord.setRoadName(roadName);
                    locationRecord.setLocation(point);
                    locations.add(locationRecord);
                }
            }
            setParseResult(locations);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
