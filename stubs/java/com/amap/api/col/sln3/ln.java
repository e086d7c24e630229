// Stand-in for a geometry helper of the AMap navigation SDK: distances and points along a segment.
package com.amap.api.col.sln3;

import com.amap.api.navi.model.NaviLatLng;

public final class ln {
    private static final double EARTH_RADIUS = 6371008.8;

    private ln() {
    }

    /** Distance between two points in whole metres (haversine, rounded). */
    public static int a(NaviLatLng from, NaviLatLng to) {
        return (int) Math.round(distance(from, to));
    }

    /**
     * The point {@code meters} along the straight line from {@code from} to {@code to}
     * (linear in latitude and longitude, which is exact enough for one route segment).
     */
    public static NaviLatLng a(NaviLatLng from, NaviLatLng to, int meters) {
        double total = distance(from, to);
        if (total <= 0) return new NaviLatLng(from.getLatitude(), from.getLongitude());
        double f = meters / total;
        return new NaviLatLng(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * f,
                from.getLongitude() + (to.getLongitude() - from.getLongitude()) * f);
    }

    static double distance(NaviLatLng from, NaviLatLng to) {
        double p1 = Math.toRadians(from.getLatitude());
        double p2 = Math.toRadians(to.getLatitude());
        double dp = p2 - p1;
        double dl = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
