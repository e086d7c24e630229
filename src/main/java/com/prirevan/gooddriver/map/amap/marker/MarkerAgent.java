package com.prirevan.gooddriver.map.amap.marker;

/**
 * A group of markers on a map whose popup is shown by one of the map popup views; the popups
 * remember the agent they were opened for.
 */
public abstract class MarkerAgent {
}
