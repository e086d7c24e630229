package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.local.ROUTE_TRACK_LINE_RESULT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route lines of the day from the server: kept (per day, for this process) and drawn.
 */
public class RouteTrackDayLoadListener extends ScreenRequestListener {
    /** Lines already loaded, by day time. */
    static final Map<Long, ArrayList<ROUTE_TRACK_LINE_RESULT>> CACHE = new HashMap<Long, ArrayList<ROUTE_TRACK_LINE_RESULT>>();

    private final RouteTrackDayMapActivity activity;

    public RouteTrackDayLoadListener(RouteTrackDayMapActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<ROUTE_TRACK_LINE_RESULT> lines = new ArrayList<ROUTE_TRACK_LINE_RESULT>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof ROUTE_TRACK_LINE_RESULT) {
                    lines.add((ROUTE_TRACK_LINE_RESULT) o);
                }
            }
        }
        synchronized (CACHE) {
            CACHE.put(activity.trackDay, lines);
        }
        RouteTrackDayMapActivity.showTrackLines(activity, lines);
    }
}
