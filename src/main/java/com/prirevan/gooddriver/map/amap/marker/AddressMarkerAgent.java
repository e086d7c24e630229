package com.prirevan.gooddriver.map.amap.marker;

/**
 * Markers for the route start and end addresses; their popup is RouteAMapPopView.
 */
public abstract class AddressMarkerAgent extends AMapMarkerAgent {
}
