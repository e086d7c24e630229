// Stand-in for the AMap map SDK: geometry helpers, computed for real.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    /** Mean earth radius in metres. */
    static final double EARTH_RADIUS = 6371008.8;

    private AMapUtils() {
    }

    /** Great-circle distance between two points in metres (haversine). */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        if (start == null || end == null) {
            throw new IllegalArgumentException("non-null points required");
        }
        return (float) distance(start.latitude, start.longitude, end.latitude, end.longitude);
    }

    /** Haversine distance in metres between two points given in degrees. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Area of a small spherical rectangle with the given corners, in square metres. */
    public static float calculateArea(LatLng leftTop, LatLng rightBottom) {
        double w = distance(leftTop.latitude, leftTop.longitude, leftTop.latitude, rightBottom.longitude);
        double h = distance(leftTop.latitude, leftTop.longitude, rightBottom.latitude, leftTop.longitude);
        return (float) (w * h);
    }
}
