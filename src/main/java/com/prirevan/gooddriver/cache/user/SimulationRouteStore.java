/*
 * Keeps one simulated route as a JSON list of strings at user level (vehicle id 0). It turns the
 * list back into timed LocationInfo points for playback.
 */
package com.prirevan.gooddriver.cache.user;

import java.util.ArrayList;
import java.util.List;

import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.JsonHelper;

public class SimulationRouteStore extends UserDataAccess {
    public static int saveRouteLine(List<String> routeLine) {
        return saveData("SIMULATION_ROUTE_LINE", JsonHelper.toJson(routeLine));
    }

    // Each entry is "longitude,latitude,speed,bearing"; points are one second apart
    public static List<LocationInfo> getRouteLine() {
        List<String> line = JsonListParser.parseList(getData("SIMULATION_ROUTE_LINE"), String.class);
        if (line == null) return null;
        List<LocationInfo> results = new ArrayList<>();
        try {
            // Times start at the current clock and step by 1000 ms, so three points get now,
            // now+1000 and now+2000.
            long time = System.currentTimeMillis();
            for (String data : line) {
                String[] datas = data.split(",");
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setLongitude(Double.parseDouble(datas[0]));
                locationInfo.setLatitude(Double.parseDouble(datas[1]));
                locationInfo.setSpeed(Float.parseFloat(datas[2]));
                locationInfo.setBearing(Float.parseFloat(datas[3]));
                locationInfo.setTime(time);
                results.add(locationInfo);
                time += 1000L;
            }
        } catch (Exception e) {
            // An entry with fewer than four fields or a non-numeric value makes the whole route
            // null; it is not simply skipped.
            return null;
        }
        return results;
    }

    public static boolean hasRouteLine() {
        // Checks only that a non-empty list is stored, so this can be true while getRouteLine
        // returns null for a bad entry.
        List<String> splitLine = JsonListParser.parseList(getData("SIMULATION_ROUTE_LINE"), String.class);
        return splitLine != null && !splitLine.isEmpty();
    }
}
