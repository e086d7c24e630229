// Stand-in for the AMap navigation SDK: the older form of the guidance state.
package com.amap.api.navi.model;

public class AMapNaviInfo {
    private int pathRemainDistance;
    private int pathRemainTime;

    public int getPathRemainDistance() {
        return pathRemainDistance;
    }

    public void setPathRemainDistance(int pathRemainDistance) {
        this.pathRemainDistance = pathRemainDistance;
    }

    public int getPathRemainTime() {
        return pathRemainTime;
    }

    public void setPathRemainTime(int pathRemainTime) {
        this.pathRemainTime = pathRemainTime;
    }
}
