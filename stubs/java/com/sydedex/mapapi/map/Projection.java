// Stand-in for the sydedex map SDK: turns points into screen pixels and back (Web Mercator, 256-pixel tiles).
package com.sydedex.mapapi.map;

import android.graphics.Point;

import com.sydedex.mapapi.core.GeoPoint;

public class Projection {
    private final GeoPoint center;
    private final int zoom;
    private final int width;
    private final int height;

    Projection(GeoPoint center, int zoom, int width, int height) {
        this.center = center;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    private double scale() {
        return 256.0 * Math.pow(2, zoom);
    }

    private static double x(double lon) {
        return (lon + 180.0) / 360.0;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) out = new Point();
        double s = scale();
        double cx = x(center.getLongitudeE6() / 1E6);
        double cy = y(center.getLatitudeE6() / 1E6);
        out.x = (int) Math.round(width / 2.0 + (x(point.getLongitudeE6() / 1E6) - cx) * s);
        out.y = (int) Math.round(height / 2.0 + (y(point.getLatitudeE6() / 1E6) - cy) * s);
        return out;
    }

    public GeoPoint fromPixels(int px, int py) {
        double s = scale();
        double mx = x(center.getLongitudeE6() / 1E6) + (px - width / 2.0) / s;
        double my = y(center.getLatitudeE6() / 1E6) + (py - height / 2.0) / s;
        double lon = mx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * my)));
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
    }

    /** Metres on the ground covered by one screen pixel at the map's centre, times the given distance. */
    public float metersToEquatorPixels(float meters) {
        double metersPerPixel = 40075016.686 / scale();
        return (float) (meters / metersPerPixel);
    }
}
