// Stand-in for the AMap navigation SDK: a notice about the route (closure, jam ahead...).
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
    private int notifyType;
    private String reason = "";
    private String subTitle = "";
    private int distance;

    public int getNotifyType() {
        return notifyType;
    }

    public String getReason() {
        return reason;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getDistance() {
        return distance;
    }
}
