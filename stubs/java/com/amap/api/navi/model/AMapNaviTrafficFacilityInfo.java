// Stand-in for the AMap navigation SDK: a road facility ahead (camera, school zone, toll...).
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
    private int broadcastType;
    private int coorX;
    private int coorY;
    private int distance;
    private int limitSpeed;
    private int type;

    public int getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(int broadcastType) {
        this.broadcastType = broadcastType;
    }

    public int getCoorX() {
        return coorX;
    }

    public int getCoorY() {
        return coorY;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public void setLimitSpeed(int limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
