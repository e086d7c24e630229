package com.prirevan.gooddriver.map.amap.marker;

/**
 * Markers for the route cameras; their popup is RouteAMapPopView.
 */
public abstract class CameraMarkerAgent extends AMapMarkerAgent {
}
