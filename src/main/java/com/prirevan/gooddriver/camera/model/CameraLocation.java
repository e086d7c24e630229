/*
 * Camera description that keeps the original lat and lng as final doubles, plus a separate integer
 * micro-degree position. setLocation can later replace that integer position, so the two can
 * disagree after DictCamera.updatePosition.
 */
package com.prirevan.gooddriver.camera.model;

public abstract class CameraLocation {
    private final double lat;
    private final double lng;
    private final int speedLimit;
    private final int type;
    private final int direction;
    private final int id;
    /**
     * Copies of the position in units of 1e-6 degrees; they are not final because setLocation
     * overwrites them.
     */
    private int latE6;
    private int lngE6;

    public CameraLocation(int id, int type, int direction, int limitSpd, double lat, double lng) {
        this.id = id;
        this.type = type;
        this.direction = direction;
        this.speedLimit = limitSpd;
        this.lat = lat;
        this.lng = lng;
        setLocation(lat, lng);
    }

    /**
     * Multiplies by 1,000,000 and truncates toward zero: lat 39.9087659 becomes 39908765, and
     * -0.0000019 becomes -1.
     */
    public final void setLocation(double lat, double lng) {
        this.latE6 = (int) (lat * 1000000.0d);
        this.lngE6 = (int) (lng * 1000000.0d);
    }

    public int getId() {
        return this.id;
    }

    public double getLat() {
        return this.lat;
    }

    public final int getLatE6() {
        return this.latE6;
    }

    public double getLng() {
        return this.lng;
    }

    public final int getLngE6() {
        return this.lngE6;
    }

    public int getDirection() {
        return this.direction;
    }

    public int getSpeedLimit() {
        return this.speedLimit;
    }

    public int getType() {
        return this.type;
    }

    public boolean isSpecial() {
        return false;
    }

    /**
     * Prints the micro-degree position, lng first, rather than the original doubles.
     */
    @Override
    public String toString() {
        return getId() + "(" + getLngE6() + "," + getLatE6() + ")" + getDirection() + ",type=" + getType() + ",speedLimit=" + getSpeedLimit();
    }
}
