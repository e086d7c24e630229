package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.ROUTE_TRACK_LINE;
import com.prirevan.gooddriver.session.UserHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads the track lines of all routes of one day (the day as a time in ms); returns a list of
 * ROUTE_TRACK_LINE_RESULT.
 */
public class RouteTrackDayLoadTask extends WebTask {

    private final long day;

    public RouteTrackDayLoadTask(long day, WebRequestListener listener) {
        super(listener);
        this.day = day;
    }

    @Override
    protected Object doRequest() throws Exception {
        return RouteTrackLoadTask.toResults(parseList(get("RouteServices/GetUserTrackByDay/" + UserHelper.getUserId() + "/"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(day))), ROUTE_TRACK_LINE.class));
    }
}
