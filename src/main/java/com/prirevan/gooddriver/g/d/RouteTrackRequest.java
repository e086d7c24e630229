package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.local.TrackData;
import com.prirevan.gooddriver.model.local.SpeedTrack;
import com.prirevan.gooddriver.net.task.RouteLatLngsJumpTask;

/**
 * Loads the track of a route (from the phone when stored, else from the server).
 */
public class RouteTrackRequest extends RouteLatLngsJumpTask {

    public RouteTrackRequest(long routeId) {
        super(routeId);
    }

    @Override
    protected void onTaskResult(TaskStatus status, Object parseResult) {
        super.onTaskResult(status, parseResult);
        if (parseResult instanceof TrackData) setParseResult(SpeedTrack.of((TrackData) parseResult));
    }
}
