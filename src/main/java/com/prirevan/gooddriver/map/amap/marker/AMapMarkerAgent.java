package com.prirevan.gooddriver.map.amap.marker;

/**
 * A marker group on an AMap map.
 */
public abstract class AMapMarkerAgent extends MarkerAgent {
}
