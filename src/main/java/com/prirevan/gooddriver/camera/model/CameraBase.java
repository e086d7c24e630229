/*
 * Shared camera state for alerts. Identity, type, direction, limit and coordinates are fixed at
 * construction; distance and speed are updated by callers afterwards. Two cameras are equal when
 * their ids match.
 */
package com.prirevan.gooddriver.camera.model;

public abstract class CameraBase {
    private final int id;
    private int type;
    private int direction;
    private int speedLimit;
    private double lng;
    private double lat;

    /**
     * -1 marks distance and speed as not yet set, and the getters return that value unchanged.
     */
    private int distance = -1;
    private float speed = -1f;

    /**
     * Takes lng before lat, the reverse of CameraLocation's constructor. The constructor is
     * package-private, so only classes in this package can build one.
     */
    CameraBase(int id, int type, int direction, int limitSpd, double lng, double lat) {
        this.id = id;
        this.type = type;
        this.direction = direction;
        this.speedLimit = limitSpd;
        this.lng = lng;
        this.lat = lat;
    }

    public final int getId() {
        return id;
    }

    public final int getType() {
        return type;
    }

    public final int getSpeedLimit() {
        return speedLimit;
    }

    public final int getDirection() {
        return this.direction;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final void setDistance(int distance) {
        this.distance = distance;
    }

    public final int getDistance() {
        return this.distance;
    }

    final float getSpeed() {
        return this.speed;
    }

    public final double getLng() {
        return this.lng;
    }

    public final double getLat() {
        return this.lat;
    }

    @Override
    public String toString() {
        String text = "id=" + this.id;
        text = text + ",type=" + this.type;
        return (text + ",(" + this.lat + "," + this.lng + ")") + ("direction=" + this.direction) + (",speedLimit=" + this.speedLimit) + ",distance=" + getDistance() + ",speed=" + getSpeed();
    }

    /**
     * Equality ignores position, type and subclass; matching ids are enough.
     */
    @Override
    public boolean equals(Object o) {
        if ((o instanceof CameraBase) && getId() == ((CameraBase) o).getId()) {
            return true;
        }
        return false;
    }
}
