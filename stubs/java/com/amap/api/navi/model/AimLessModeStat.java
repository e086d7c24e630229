// Stand-in for the AMap navigation SDK: the totals of cruise (no-route) mode.
package com.amap.api.navi.model;

public class AimLessModeStat {
    private int aimlessModeDistance;
    private int aimlessModeTime;

    public int getAimlessModeDistance() {
        return aimlessModeDistance;
    }

    public void setAimlessModeDistance(int distance) {
        this.aimlessModeDistance = distance;
    }

    public int getAimlessModeTime() {
        return aimlessModeTime;
    }

    public void setAimlessModeTime(int time) {
        this.aimlessModeTime = time;
    }
}
