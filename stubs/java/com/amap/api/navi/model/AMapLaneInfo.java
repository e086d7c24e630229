// Stand-in for the AMap navigation SDK: the lanes at the next junction.
package com.amap.api.navi.model;

public class AMapLaneInfo {
    /** One entry per lane: the lane's arrow kinds. */
    public int[] backgroundLane = new int[0];
    /** One entry per lane: the recommended arrow, or 255 where none. */
    public int[] frontLane = new int[0];
    public int laneCount;

    public int[] getBackgroundLane() {
        return backgroundLane;
    }

    public int[] getFrontLane() {
        return frontLane;
    }

    public int getLaneCount() {
        return laneCount;
    }
}
