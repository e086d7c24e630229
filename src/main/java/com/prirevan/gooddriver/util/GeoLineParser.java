package com.prirevan.gooddriver.util;

import com.sydedex.mapapi.core.GeoPoint;

import java.util.ArrayList;

/**
 * Parses a road line "lng,lat;lng,lat;..." (degrees) into points. Pairs that do not parse are
 * skipped.
 */
public class GeoLineParser {

    public static ArrayList<GeoPoint> parseGeoPoints(String line) {
        ArrayList<GeoPoint> points = new ArrayList<>();
        if (line == null)
            return points;
        for (String pair : line.split(";")) {
            String[] lngLat = pair.trim().split(",");
            if (lngLat.length < 2)
                continue;
            try {
                double lng = Double.parseDouble(lngLat[0].trim());
                double lat = Double.parseDouble(lngLat[1].trim());
                points.add(new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6)));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return points;
    }
}
