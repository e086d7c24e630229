/*
 * Groups a plan's integer length, time and strategy with its list of USER_NAVI_GUIDE entries, each
 * reached through a plain getter and setter.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class USER_NAVI_PLAN implements Serializable {
    private int length;
    private ArrayList<USER_NAVI_GUIDE> mUserNaviGuides;
    private int strategy;
    private int time;

    public int getLength() {
        return length;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getTime() {
        return time;
    }

    public ArrayList<USER_NAVI_GUIDE> getUserNaviGuides() {
        return this.mUserNaviGuides;
    }

    public void setLength(int i) {
        this.length = i;
    }

    public void setStrategy(int i) {
        this.strategy = i;
    }

    public void setTime(int i) {
        this.time = i;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show through
     * getUserNaviGuides. The field stays null until this runs.
     */
    public void setUserNaviGuides(ArrayList<USER_NAVI_GUIDE> arrayList) {
        this.mUserNaviGuides = arrayList;
    }
}
