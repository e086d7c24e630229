package com.prirevan.gooddriver.module.phone.display;

/**
 * One phone sensor sample of a trip: its time and the gravity and gyroscope readings on the
 * three axes.
 */
public class PhoneEvent {
    private long time;
    private double gravityX;
    private double gravityY;
    private double gravityZ;
    private double gyroX;
    private double gyroY;
    private double gyroZ;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getGravityX() {
        return gravityX;
    }

    public double getGravityY() {
        return gravityY;
    }

    public double getGravityZ() {
        return gravityZ;
    }

    public double getGyroX() {
        return gyroX;
    }

    public double getGyroY() {
        return gyroY;
    }

    public double getGyroZ() {
        return gyroZ;
    }
}
