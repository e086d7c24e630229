// Stand-in for the sydedex map SDK: moves and zooms a map view.
package com.sydedex.mapapi.map;

import com.sydedex.mapapi.core.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.setCenterInternal(point);
    }

    public void animateTo(GeoPoint point) {
        mapView.setCenterInternal(point);
    }

    /** Sets the zoom level, kept within the map's range, and returns the level in force. */
    public int setZoom(int zoomLevel) {
        return mapView.setZoomInternal(zoomLevel);
    }

    public boolean zoomIn() {
        int before = mapView.getZoomLevel();
        return setZoom(before + 1) != before;
    }

    public boolean zoomOut() {
        int before = mapView.getZoomLevel();
        return setZoom(before - 1) != before;
    }
}
