package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;

/**
 * Route details.
 */
public class RouteHelper {

    /** The route's score; type 0 scores take the route's own values. */
    public static ROUTE_SCORE getRouteSetting(ROUTE route) {
        return com.prirevan.gooddriver.session.RouteHelper.getRouteScoreOrDefault(route);
    }
}
