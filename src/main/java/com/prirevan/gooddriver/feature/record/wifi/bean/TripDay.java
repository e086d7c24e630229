/*
 * Serializable holder that groups one day's trip segments with that day's date and a label. All
 * three fields start null. setTrips keeps the passed list itself, so later changes to that list
 * show through getTrips.
 */
package com.prirevan.gooddriver.feature.record.wifi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 行程按天为单位的信息
 */
public class TripDay implements Serializable {

    private String date = null; //该天的日期
    private ArrayList<TripSegment> trips = null; //当天的行程详情列表
    private String label = null; //该天的标签

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTrips(ArrayList<TripSegment> trips) {
        this.trips = trips;
    }

    public ArrayList<TripSegment> getTrips() {
        return trips;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
