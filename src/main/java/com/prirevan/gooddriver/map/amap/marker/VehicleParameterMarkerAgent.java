package com.prirevan.gooddriver.map.amap.marker;

/**
 * Markers for the vehicle parameter readings of a route; their popup is RouteAMapPopView.
 */
public abstract class VehicleParameterMarkerAgent extends AMapMarkerAgent {
}
