package com.prirevan.gooddriver.map.amap.marker;

/**
 * Markers for the feature events of a route; their popup is RouteAMapPopView.
 */
public abstract class FeaturesMarkerAgent extends AMapMarkerAgent {
}
