package com.prirevan.gooddriver.common.gps;

import com.prirevan.gooddriver.gps.ShiftedPoint;

/**
 * A point in the map's (shifted) coordinates, latitude and longitude in degrees.
 */
public class MapPoint extends ShiftedPoint {

    public MapPoint(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
