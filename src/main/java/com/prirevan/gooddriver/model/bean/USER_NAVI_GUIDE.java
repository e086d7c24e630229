/*
 * Holds one guide entry of a navigation result: a name, an icon type, integer length and time, and
 * a latitude/longitude pair. Each field has a plain getter and setter with no validation.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class USER_NAVI_GUIDE implements Serializable {
    private int iconType;
    private int length;
    private double lng;
    private String name;
    private int time;
    /**
     * Numeric fields start at 0 and name at null until set. lat and lng are set by separate calls,
     * so a point can be half-updated between them.
     */
    private double lat;

    public int getIconType() {
        return iconType;
    }

    public double getLat() {
        return lat;
    }

    public int getLength() {
        return length;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public int getTime() {
        return time;
    }

    public void setIconType(int i) {
        this.iconType = i;
    }

    public void setLat(double d) {
        this.lat = d;
    }

    public void setLength(int i) {
        this.length = i;
    }

    public void setLng(double d) {
        this.lng = d;
    }

    public void setName(String guideName) {
        this.name = guideName;
    }

    public void setTime(int i) {
        this.time = i;
    }
}
