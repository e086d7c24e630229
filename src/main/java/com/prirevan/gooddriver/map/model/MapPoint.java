package com.prirevan.gooddriver.map.model;

import java.io.Serializable;

/**
 * A point of a track on the map: latitude and longitude in degrees.
 */
public class MapPoint implements Serializable {
    private final double latitude;
    private final double longitude;

    public MapPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
