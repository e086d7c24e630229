package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.RouteAnalyseLoadTask;

/**
 * Loads one analysed route and stores it.
 */
public class RouteAnalyseRequest extends RouteAnalyseLoadTask {

    public RouteAnalyseRequest(int userId, long routeId) {
        super(userId, routeId);
    }
}
