/*
 * Completes a route query by attaching the returned points to a navigation route group and
 * reporting that group through onSavedPlaceSelected. With an existing group, the points are
 * appended into it in place. Otherwise a new group is built from the points, the location and the
 * stored plan wrapped in a RouteNavigator.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.navi.route.helper.RouteHelper;
import com.prirevan.gooddriver.task.Callback;

import java.util.List;

class RouteGroupCallback implements Callback<List<RouteMatchPoint>> {

    final DrivingRouteManager owner;

    final NaviRoute group;

    final RouteMatchPoint location;

    final RoutePlanner route;

    RouteGroupCallback(DrivingRouteManager owner, NaviRoute group, RouteMatchPoint location, RoutePlanner route) {
        this.owner = owner;
        this.group = group;
        this.location = location;
        this.route = route;
    }

    @Override
    public void callback(List<RouteMatchPoint> routes) {
        // The busy mark is cleared before either branch, whether or not a listener exists.
        owner.clearBusy();

        NaviRoute ng;
        if (group != null) {
            ng = group;
            RouteHelper.appendRouteSegments(routes, location, ng);
        } else { // 没有路线组时按推荐路线新建
            ng = RouteHelper.buildRouteRequest(routes, location, new RouteNavigator(route));
        }

        if (owner.listener != null) {
            owner.markLocationTime();
            owner.listener.onSavedPlaceSelected(ng);
        }
    }
}
