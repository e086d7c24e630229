/*
 * Holds a route's encoded track string and speed string for route R_ID. getRouteLineResult passes
 * both strings to TrackData.createSampled, which builds the track result.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.model.local.TrackData;

/**
 * 路程历史轨迹编码数据表
 */
public class ROUTE_LINE extends Bean {

    // R_ID
    private long R_ID = 0;
    // 历史轨迹编码数据
    private String R_LINE = null;

    // 速度数据
    private String R_SPEEDS = null;

    /**
     * Returns null for a null bean; otherwise both strings go to TrackData.createSampled as they
     * are, including when either is still null.
     */
    public static TrackData getRouteLineResult(ROUTE_LINE routeLine) {
        return routeLine == null ? null : TrackData.createSampled(routeLine.getR_LINE(), routeLine.getR_SPEEDS());
    }

    public long getR_ID() {
        return R_ID;
    }

    public String getR_LINE() {
        return R_LINE;
    }

    public String getR_SPEEDS() {
        return R_SPEEDS;
    }

    public void setR_ID(long r_id) {
        this.R_ID = r_id;
    }

    public void setR_LINE(String r_line) {
        this.R_LINE = r_line;
    }

    public void setR_SPEEDS(String r_speeds) {
        R_SPEEDS = r_speeds;
    }
}
