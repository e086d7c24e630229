// Stand-in for the AMap navigation SDK: the traffic state of one stretch of a route.
package com.amap.api.navi.model;

public class AMapTrafficStatus {
    /** 0 unknown, 1 smooth, 2 slow, 3 congested, 4 jammed. */
    private int status;
    /** Length of the stretch in metres. */
    private int length;
    private int linkIndex;

    public AMapTrafficStatus() {
    }

    public AMapTrafficStatus(int status, int length) {
        this.status = status;
        this.length = length;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }
}
