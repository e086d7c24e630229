package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.ROUTE_TRACK_LINE;
import com.prirevan.gooddriver.model.local.ROUTE_TRACK_LINE_RESULT;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.ArrayList;

/**
 * Loads the user's track lines of the last round days between two dates (texts as shown); returns
 * a list of ROUTE_TRACK_LINE_RESULT.
 */
public class RouteTrackLoadTask extends WebTask {

    private final int round;
    private final String minDate;
    private final String maxDate;

    public RouteTrackLoadTask(int round, String minDate, String maxDate, WebRequestListener listener) {
        super(listener);
        this.round = round;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    @Override
    protected Object doRequest() throws Exception {
        return toResults(parseList(get("RouteServices/GetUserTrack/" + UserHelper.getUserId() + "/" + round + "/" + minDate + "/" + maxDate), ROUTE_TRACK_LINE.class));
    }

    /** The tracks ready for the map (their points parsed), off the main thread. */
    static ArrayList<ROUTE_TRACK_LINE_RESULT> toResults(ArrayList<ROUTE_TRACK_LINE> lines) {
        ArrayList<ROUTE_TRACK_LINE_RESULT> results = new ArrayList<ROUTE_TRACK_LINE_RESULT>();
        for (ROUTE_TRACK_LINE line : lines) results.add(new ROUTE_TRACK_LINE_RESULT(line));
        return results;
    }
}
