/*
 * Reports a finished route query for one segment. It clears the owner's busy mark, then, when a
 * listener is registered, marks the location time and passes the returned routes with the stored
 * location, plan and segment to onRouteWithPart. Without a listener the routes are dropped after
 * the busy mark is cleared.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.task.Callback;

import java.util.List;

class RouteSegmentCallback implements Callback<List<RouteMatchPoint>> {

    final DrivingRouteManager owner;

    final RouteMatchPoint location;

    final RoutePlanner route;

    final RouteNavigator segment;

    RouteSegmentCallback(DrivingRouteManager owner, RouteMatchPoint location, RoutePlanner route, RouteNavigator segment) {
        this.owner = owner;
        this.location = location;
        this.route = route;
        this.segment = segment;
    }

    @Override
    public void callback(List<RouteMatchPoint> driveRoutes) {
        owner.clearBusy();

        if (owner.listener != null) {
            owner.markLocationTime();
            owner.listener.onRouteWithPart(driveRoutes, location, route, segment);
        }
    }
}
