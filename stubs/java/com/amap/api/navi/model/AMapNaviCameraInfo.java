// Stand-in for the AMap navigation SDK: a traffic camera ahead on the route.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
    private int cameraType;
    private int cameraSpeed;
    private int cameraDistance;
    private double x;
    private double y;
    private int distance;
    private int averageSpeed;
    private int reasonableSpeedInRemainDist;
    private int intervalRemainDistance;
    private int intervalLength;

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public int getCameraSpeed() {
        return cameraSpeed;
    }

    public void setCameraSpeed(int cameraSpeed) {
        this.cameraSpeed = cameraSpeed;
    }

    public int getCameraDistance() {
        return cameraDistance;
    }

    public void setCameraDistance(int cameraDistance) {
        this.cameraDistance = cameraDistance;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public int getReasonableSpeedInRemainDist() {
        return reasonableSpeedInRemainDist;
    }

    public void setReasonableSpeedInRemainDist(int speed) {
        this.reasonableSpeedInRemainDist = speed;
    }

    public int getIntervalRemainDistance() {
        return intervalRemainDistance;
    }

    public void setIntervalRemainDistance(int distance) {
        this.intervalRemainDistance = distance;
    }

    public int getIntervalLength() {
        return intervalLength;
    }

    public void setIntervalLength(int intervalLength) {
        this.intervalLength = intervalLength;
    }
}
