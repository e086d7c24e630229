package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.local.ROUTE_TRACK_LINE_RESULT;

import java.util.ArrayList;

/**
 * Draws the day's route lines when they were loaded before; otherwise loads them from the server.
 */
public class RouteTrackDayMapLoadTask {
    private final RouteTrackDayMapActivity activity;

    public RouteTrackDayMapLoadTask(RouteTrackDayMapActivity activity) {
        this.activity = activity;
    }

    public void execute() {
        ArrayList<ROUTE_TRACK_LINE_RESULT> kept;
        synchronized (RouteTrackDayLoadListener.CACHE) {
            kept = RouteTrackDayLoadListener.CACHE.get(activity.trackDay);
        }
        if (kept != null) {
            RouteTrackDayMapActivity.showTrackLines(activity, kept);
        } else {
            RouteTrackDayMapActivity.loadTrackLines(activity);
        }
    }
}
