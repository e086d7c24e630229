// Stand-in for the AMap map SDK: turns points into screen pixels and back (Web Mercator, 256-pixel tiles).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    static final double TILE = 256.0;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitudeOf(double y) {
        double n = Math.PI - 2 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private double scale() {
        return TILE * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng c = camera.target != null ? camera.target : new LatLng(0, 0);
        double s = scale();
        double dx = (mercatorX(latLng.longitude) - mercatorX(c.longitude)) * s;
        double dy = (mercatorY(latLng.latitude) - mercatorY(c.latitude)) * s;
        double r = Math.toRadians(-camera.bearing);
        double rx = dx * Math.cos(r) - dy * Math.sin(r);
        double ry = dx * Math.sin(r) + dy * Math.cos(r);
        return new Point((int) Math.round(width / 2.0 + rx), (int) Math.round(height / 2.0 + ry));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng c = camera.target != null ? camera.target : new LatLng(0, 0);
        double s = scale();
        double rx = point.x - width / 2.0;
        double ry = point.y - height / 2.0;
        double r = Math.toRadians(camera.bearing);
        double dx = rx * Math.cos(r) - ry * Math.sin(r);
        double dy = rx * Math.sin(r) + ry * Math.cos(r);
        return new LatLng(latitudeOf(mercatorY(c.latitude) + dy / s), longitudeOf(mercatorX(c.longitude) + dx / s));
    }
}
