package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.RouteAnalyseLoadTask;

/**
 * Loads one analysed route and stores it.
 */
public class cq extends RouteAnalyseLoadTask {

    public cq(int userId, long routeId) {
        super(userId, routeId);
    }
}
