// Stand-in for the Baidu map SDK: a change to apply to the camera of a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    LatLng target;
    Float zoom;
    float zoomBy;
    LatLngBounds bounds;
    MapStatus status;

    MapStatusUpdate() {
    }

    /** Applies this change to a camera of a map view that is width x height pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (status != null) return status;
        LatLng t = current.target;
        float z = current.zoom;
        if (bounds != null) {
            t = bounds.getCenter();
            z = MapView.zoomForSpan(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude, width, height);
        }
        if (target != null) t = target;
        if (zoom != null) z = zoom;
        z += zoomBy;
        z = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, z));
        MapStatus s = new MapStatus(t, z, current.rotate, current.overlook);
        return s;
    }
}
