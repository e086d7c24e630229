/*
 * Holds one traffic stretch of a route as a state and a non-negative length in metres, and maps
 * states to ARGB colours. fillNaviRoute reads the current path from the AMapNavi singleton. It
 * converts the traffic statuses covering the whole path length into segments, in order, and stores
 * them in the given USER_NAVI with the planned time and distance.
 */
package com.prirevan.gooddriver.calendar2;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.prirevan.gooddriver.model.bean.USER_NAVI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrafficSegment implements Serializable {

    private int state = 0;
    private int length = 0;

    /**
     * States 1 to 4 each have their own colour. Any other value gets a fallback, which is not the
     * same as defaultColor.
     */
    public static int colorForState(int state) {
        switch (state) {
            case 1:
                return 0xFF17BF00;
            case 2:
                return 0xFFFF9F19;
            case 3:
                return 0xFFF23030;
            case 4:
                return 0xFFBB0000;
            default:
                return 0xFFF8F8F8;
        }
    }

    public static TrafficSegment fromTrafficStatus(AMapTrafficStatus status) {
        if (status == null) return null;

        TrafficSegment segment = new TrafficSegment();
        segment.setLength(status.getLength());
        segment.setState(status.getStatus());
        return segment;
    }

    /**
     * Returns true only when both the path and its statuses exist. Otherwise infos is left
     * unchanged.
     */
    public static boolean fillNaviRoute(Context context, USER_NAVI infos) {
        AMapNaviPath path = AMapNavi.getInstance(context).getNaviPath();
        if (path != null) {
            List<AMapTrafficStatus> statuses = AMapNavi.getInstance(context).getTrafficStatuses(0, path.getAllLength());
            if (statuses != null) {
                List<TrafficSegment> mSegments = new ArrayList<TrafficSegment>();
                for (AMapTrafficStatus status : statuses) {
                    mSegments.add(fromTrafficStatus(status));
                }

                infos.setPlanTime(path.getAllTime());
                infos.setPlanDistance(path.getAllLength());
                infos.setNaviRouteStates(mSegments);
                return true;
            }
        }
        return false;
    }

    public int getColor() {
        return colorForState(getState());
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        // Negative lengths are stored as 0.
        this.length = length < 0 ? 0 : length;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "state=" + state + ",length=" + length;
    }

    public static int defaultColor() {
        return 0xFFA3A3A5;
    }

}
