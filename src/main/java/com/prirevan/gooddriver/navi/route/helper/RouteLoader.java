/*
 * Loads the saved route groups for the current user from the analysis database and wraps one
 * group's lines in a RoutePlanner.
 */
package com.prirevan.gooddriver.navi.route.helper;

import com.prirevan.gooddriver.database.analyze.AnalyzeDatabaseAgent;
import com.prirevan.gooddriver.calendar2.CommuteLine;
import com.prirevan.gooddriver.calendar2.GridPoint;
import com.prirevan.gooddriver.calendar2.RouteBase;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.List;

public class RouteLoader {

    public static RoutePlanner loadRoute(int groupId, int routeType) {
        List<RouteNavigator> routeNavigators = AnalyzeDatabaseAgent.getGroupLines(UserHelper.getUserId(), groupId);
        // A group with no lines is an error, so a planner is never built without a route.
        if (routeNavigators == null || routeNavigators.isEmpty()) {
            throw new RuntimeException("???");
        }
        for (RouteNavigator route : routeNavigators) {
            // Segment lengths are computed on every route's points before the planner receives
            // them.
            GridPoint.computeSegmentLengths(route.getRoutePoints());
        }
        // The first line becomes the planner's initial route, and the full list is set as its
        // routes.
        RoutePlanner result = new RoutePlanner(routeNavigators.get(0));
        result.setType(routeType);
        result.setRoutes(routeNavigators);
        return result;
    }

    @SuppressWarnings("unused")
    public static RoutePlanner loadRoute(CommuteLine commuteLine, int routeType) {
        return loadRoute(commuteLine.getGroupId(), routeType);
    }

    public static List<RouteBase> loadRouteList(int routeType) {
        return AnalyzeDatabaseAgent.getAllGroups(routeType);
    }
}
