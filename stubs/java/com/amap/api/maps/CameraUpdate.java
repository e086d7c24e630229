// Stand-in for the AMap map SDK: a camera change, kept as a value until a map applies it.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final int ZOOM_TO = 1;
    static final int CHANGE_LATLNG = 2;
    static final int CHANGE_BEARING = 3;
    static final int NEW_POSITION = 4;
    static final int NEW_BOUNDS = 5;
    static final int ZOOM_BY = 6;
    static final int CHANGE_TILT = 7;
    static final int NEW_LATLNG_ZOOM = 8;

    final int type;
    final LatLng latLng;
    final float value;
    final CameraPosition position;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(int type, LatLng latLng, float value, CameraPosition position, LatLngBounds bounds, int padding) {
        this.type = type;
        this.latLng = latLng;
        this.value = value;
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera that results from applying this change to {@code from} on a view of the given size. */
    CameraPosition apply(CameraPosition from, int width, int height, float minZoom, float maxZoom) {
        switch (type) {
            case ZOOM_TO:
                return new CameraPosition(from.target, clamp(value, minZoom, maxZoom), from.tilt, from.bearing);
            case ZOOM_BY:
                return new CameraPosition(from.target, clamp(from.zoom + value, minZoom, maxZoom), from.tilt, from.bearing);
            case CHANGE_LATLNG:
                return new CameraPosition(latLng, from.zoom, from.tilt, from.bearing);
            case NEW_LATLNG_ZOOM:
                return new CameraPosition(latLng, clamp(value, minZoom, maxZoom), from.tilt, from.bearing);
            case CHANGE_BEARING:
                return new CameraPosition(from.target, from.zoom, from.tilt, value);
            case CHANGE_TILT:
                return new CameraPosition(from.target, from.zoom, value, from.bearing);
            case NEW_POSITION:
                return new CameraPosition(position.target != null ? position.target : from.target,
                        clamp(position.zoom, minZoom, maxZoom), position.tilt, position.bearing);
            case NEW_BOUNDS:
                return fit(from, width, height, minZoom, maxZoom);
            default:
                return from;
        }
    }

    private CameraPosition fit(CameraPosition from, int width, int height, float minZoom, float maxZoom) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double x1 = Projection.mercatorX(sw.longitude);
        double x2 = Projection.mercatorX(ne.longitude);
        if (x2 < x1) x2 += 1.0;
        double y1 = Projection.mercatorY(ne.latitude);
        double y2 = Projection.mercatorY(sw.latitude);
        double cx = (x1 + x2) / 2;
        double cy = (y1 + y2) / 2;
        LatLng center = new LatLng(Projection.latitudeOf(cy), Projection.longitudeOf(cx));
        int w = Math.max(1, width - 2 * padding);
        int h = Math.max(1, height - 2 * padding);
        float zoom = maxZoom;
        double dx = x2 - x1;
        double dy = y2 - y1;
        if (dx > 0 || dy > 0) {
            double zx = dx > 0 ? Math.log(w / (dx * Projection.TILE)) / Math.log(2) : maxZoom;
            double zy = dy > 0 ? Math.log(h / (dy * Projection.TILE)) / Math.log(2) : maxZoom;
            zoom = (float) Math.min(zx, zy);
        }
        return new CameraPosition(center, clamp(zoom, minZoom, maxZoom), 0f, 0f);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
