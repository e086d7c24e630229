package com.prirevan.gooddriver.map.amap.marker;

/**
 * Markers for the pedal events of a route; their popup is RouteAMapPopView.
 */
public abstract class PedalMarkerAgent extends AMapMarkerAgent {
}
