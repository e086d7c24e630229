// Stand-in for the Baidu map SDK (old API): moves and zooms a MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;
    private boolean clickEnabled = true;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        if (point == null) return;
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(
                new LatLng(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6)));
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public float setZoom(float zoom) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
        return mapView.getZoomLevel();
    }

    public boolean zoomIn() {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
        return true;
    }

    public boolean zoomOut() {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
        return true;
    }

    /** Zooms so that spans (microdegrees) fit the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        float z = MapView.zoomForSpan(latSpanE6 / 1E6, lonSpanE6 / 1E6, mapView.viewWidth(), mapView.viewHeight());
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo((float) Math.floor(z)));
    }

    public void enableClick(boolean enable) {
        clickEnabled = enable;
    }
}
