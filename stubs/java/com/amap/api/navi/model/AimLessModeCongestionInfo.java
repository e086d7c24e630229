// Stand-in for the AMap navigation SDK: congestion ahead in cruise (no-route) mode.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
    private String roadName = "";
    private int congestionStatus;
    private int length;
    private int time;

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public int getCongestionStatus() {
        return congestionStatus;
    }

    public void setCongestionStatus(int status) {
        this.congestionStatus = status;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
