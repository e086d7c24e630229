// Stand-in for the AMap navigation SDK: a location fix as the navigator reports it.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private NaviLatLng coord;
    private float accuracy;
    private double altitude;
    private float bearing;
    private float speed;
    private long time;
    private boolean matchNaviPath;
    private int curStepIndex;
    private int curLinkIndex;
    private int curPointIndex;

    public AMapNaviLocation() {
    }

    public AMapNaviLocation(NaviLatLng coord, float bearing, float speed, long time) {
        this.coord = coord;
        this.bearing = bearing;
        this.speed = speed;
        this.time = time;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public void setCoord(NaviLatLng coord) {
        this.coord = coord;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isMatchNaviPath() {
        return matchNaviPath;
    }

    public void setMatchNaviPath(boolean matchNaviPath) {
        this.matchNaviPath = matchNaviPath;
    }

    public int getCurStepIndex() {
        return curStepIndex;
    }

    public void setCurStepIndex(int curStepIndex) {
        this.curStepIndex = curStepIndex;
    }

    public int getCurLinkIndex() {
        return curLinkIndex;
    }

    public void setCurLinkIndex(int curLinkIndex) {
        this.curLinkIndex = curLinkIndex;
    }

    public int getCurPointIndex() {
        return curPointIndex;
    }

    public void setCurPointIndex(int curPointIndex) {
        this.curPointIndex = curPointIndex;
    }
}
