// Stand-in for the AMap navigation SDK: a service area or toll gate ahead.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
    private String name = "";
    private int remainDist;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRemainDist() {
        return remainDist;
    }

    public void setRemainDist(int remainDist) {
        this.remainDist = remainDist;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
