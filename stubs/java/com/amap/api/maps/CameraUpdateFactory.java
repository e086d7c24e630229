// Stand-in for the AMap map SDK: builds camera changes as value objects.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraUpdate.ZOOM_TO, null, zoom, null, null, 0);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(CameraUpdate.ZOOM_BY, null, 1f, null, null, 0);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(CameraUpdate.ZOOM_BY, null, -1f, null, null, 0);
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(CameraUpdate.ZOOM_BY, null, amount, null, null, 0);
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(CameraUpdate.CHANGE_LATLNG, latLng, 0f, null, null, 0);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return changeLatLng(latLng);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(CameraUpdate.NEW_LATLNG_ZOOM, latLng, zoom, null, null, 0);
    }

    public static CameraUpdate changeBearing(float bearing) {
        return new CameraUpdate(CameraUpdate.CHANGE_BEARING, null, bearing, null, null, 0);
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate(CameraUpdate.CHANGE_TILT, null, tilt, null, null, 0);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(CameraUpdate.NEW_POSITION, null, 0f, position, null, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(CameraUpdate.NEW_BOUNDS, null, 0f, null, bounds, padding);
    }
}
