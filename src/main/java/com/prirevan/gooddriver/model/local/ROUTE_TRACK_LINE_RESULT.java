package com.prirevan.gooddriver.model.local;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.model.bean.ROUTE_TRACK_LINE;

import java.util.ArrayList;

/**
 * A route track ready for the track map: the track and its points as map points (the line's
 * "lat,lng;lat,lng" Baidu coordinates in micro-degrees).
 */
public class ROUTE_TRACK_LINE_RESULT {

    private final ROUTE_TRACK_LINE ROUTE_TRACK_LINE;

    private final ArrayList<GeoPoint> GEOPOINTs;

    public ROUTE_TRACK_LINE_RESULT(ROUTE_TRACK_LINE trackLine) {
        this.ROUTE_TRACK_LINE = trackLine;
        this.GEOPOINTs = parsePoints(trackLine.getR_LINE());
        if (GEOPOINTs.isEmpty()) {
            GEOPOINTs.add(toPoint(trackLine.getR_START_BAIDU_LAT(), trackLine.getR_START_BAIDU_LNG()));
            GEOPOINTs.add(toPoint(trackLine.getR_END_BAIDU_LAT(), trackLine.getR_END_BAIDU_LNG()));
        }
    }

    private static GeoPoint toPoint(double lat, double lng) {
        return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
    }

    /** Unreadable pairs are skipped. */
    static ArrayList<GeoPoint> parsePoints(String line) {
        ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
        if (line == null) return points;
        for (String pair : line.split(";")) {
            String[] latLng = pair.split(",");
            if (latLng.length != 2) continue;
            try {
                points.add(toPoint(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())));
            } catch (NumberFormatException ignored) {
            }
        }
        return points;
    }

    public ROUTE_TRACK_LINE getROUTE_TRACK_LINE() {
        return ROUTE_TRACK_LINE;
    }

    public ArrayList<GeoPoint> getGEOPOINTs() {
        return GEOPOINTs;
    }
}
