package com.prirevan.gooddriver.camera.model;

/**
 * The camera currently announced while driving: its type, the distance to it in metres and its
 * speed limit in km/h. All zero when no camera is near.
 */
public class CameraAlert2 {
    private int type = 0;
    private int distance = 0;
    private int speedLimit = 0;

    public CameraAlert2() {
    }

    public synchronized void update(int type, int distance, int speedLimit) {
        this.type = type;
        this.distance = distance;
        this.speedLimit = speedLimit;
    }

    public synchronized int getType() {
        return type;
    }

    public synchronized int getDistance() {
        return distance;
    }

    public synchronized int getSpeedLimit() {
        return speedLimit;
    }
}
