package com.prirevan.gooddriver.map.amap.marker;

/**
 * Markers for the lane changes of a route; their popup is RouteAMapPopView.
 */
public abstract class ChangeLineMarkerAgent extends AMapMarkerAgent {
}
