package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;

import java.util.Date;

/**
 * The routes of one day fetched from the server: the day is shown again from the phone, if it is
 * still the day on screen.
 */
public class RouteDateCallback extends WebRequestListenerAdapter {
    private final RouteActivity activity;
    private final Date date;

    public RouteDateCallback(RouteActivity activity, Date date) {
        this.activity = activity;
        this.date = date;
    }

    @Override
    public void onSucceed(Object object) {
        if (date.equals(activity.currentDate)) {
            RouteActivity.requestRouteByDate(activity, date, false);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
