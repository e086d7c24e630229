/*
 * Carries count and info as strings plus a list of USER_NAVI_POI_POINT tips, all through plain
 * accessors.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class USER_NAVI_POI implements Serializable {
    private String count;
    private String info;
    private ArrayList<USER_NAVI_POI_POINT> tips;

    public String getCount() {
        return count;
    }

    public String getInfo() {
        return info;
    }

    public ArrayList<USER_NAVI_POI_POINT> getTips() {
        return tips;
    }

    public void setCount(String countText) {
        this.count = countText;
    }

    public void setInfo(String infoText) {
        this.info = infoText;
    }

    /**
     * Stores the list by reference. getTips returns null until this runs.
     */
    public void setTips(ArrayList<USER_NAVI_POI_POINT> arrayList) {
        this.tips = arrayList;
    }
}
