package com.prirevan.gooddriver.map.amap.marker;

/**
 * Markers for the driving-behaviour events of a route; their popup is RouteAMapPopView.
 */
public abstract class DrivingModelMarkerAgent extends AMapMarkerAgent {
}
