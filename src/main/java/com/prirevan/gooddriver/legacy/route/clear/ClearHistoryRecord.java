package com.prirevan.gooddriver.legacy.route.clear;

import java.util.ArrayList;
import java.util.Date;

/**
 * One clearing of the vehicle's trouble codes: when, and which codes were cleared.
 */
public class ClearHistoryRecord {

    private Date time;
    private ArrayList<TroubleCodeItem> items = new ArrayList<>();

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public ArrayList<TroubleCodeItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TroubleCodeItem> items) {
        this.items = items == null ? new ArrayList<TroubleCodeItem>() : items;
    }
}
