/*
 * Pairs a date string with that day's list of time entries. Both fields are set once in the
 * constructor and are only read after that.
 */
package com.prirevan.gooddriver.feature.record.wifi.bean;

import android.support.annotation.NonNull;

import com.prirevan.gooddriver.obd.command.RidxTimeCommand;

import java.util.List;

/**
 * 某一天的行程时间详情
 * 包含一个日期字符串，一个时间列表（RidxTimeCommand.TimeEntry列表）
 */

public class TripDayDetail {

    private String date;
    private List<RidxTimeCommand.TimeEntry> items;

    public TripDayDetail(@NonNull String date, List<RidxTimeCommand.TimeEntry> items) {
        this.date = date;
        this.items = items;
    }

    public String getDate() {
        return date;
    }

    public List<RidxTimeCommand.TimeEntry> getItems() {
        return items;
    }

    /**
     * A null list counts the same as an empty one, so callers need no separate null check.
     */
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    @Override
    public String toString() {
        // Builds two lines. For date d and entries a and b it gives "date=d" and then
        // "time=[a,b]". A null list gives "time=null" and an empty list gives "time=[]".
        StringBuilder s = new StringBuilder();
        s.append("date=").append(this.date).append("\n");
        s.append("time=");
        if (this.items == null) {
            s.append("null");
        } else {
            s.append("[");
            for (int i = 0; i < items.size(); i++) {
                if (i != 0) {
                    s.append(",");
                }
                s.append(items.get(i));
            }
            s.append("]");
        }
        return s.toString();
    }
}
