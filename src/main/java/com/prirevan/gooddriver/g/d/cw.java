package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.RouteLatLngsJumpTask;

/**
 * Loads the track of a route.
 */
public class cw extends RouteLatLngsJumpTask {

    public cw(long routeId) {
        super(routeId);
    }
}
