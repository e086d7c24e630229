package com.prirevan.gooddriver.geo;

/**
 * A road camera the drive passed, as its dictionary stores it (id, type, direction, speed limit,
 * position); the trip keeps it with its camera rows.
 */
public class CameraSpot {
    public int id;
    public int type;
    public int direction;
    public int limitSpeed;
    public double lng;
    public double lat;
}
