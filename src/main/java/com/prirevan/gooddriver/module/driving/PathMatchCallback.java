/*
 * Completes an asynchronous path query. It clears the owner's busy mark, has
 * RouteHelper.appendRouteSegments fold the returned points and the stored RouteMatchPoint into
 * routeGroup, and hands that same group object to onSavedPlaceSelected.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.navi.route.helper.RouteHelper;
import com.prirevan.gooddriver.task.Callback;

import java.util.List;

/**
 * 路径查询回调：把结果并入路线组后通知监听者。
 */
class PathMatchCallback implements Callback<List<RouteMatchPoint>> {

    final DrivingRouteManager owner;

    final RouteMatchPoint route;

    final NaviRoute routeGroup;

    PathMatchCallback(DrivingRouteManager owner, RouteMatchPoint route, NaviRoute routeGroup) {
        this.owner = owner;
        this.route = route;
        this.routeGroup = routeGroup;
    }

    @Override
    public void callback(List<RouteMatchPoint> data) {
        // Cleared first, so the busy mark is dropped even when no listener is registered.
        owner.clearBusy();

        RouteHelper.appendRouteSegments(data, route, routeGroup);
        if (owner.listener != null) {
            owner.markLocationTime();
            owner.listener.onSavedPlaceSelected(routeGroup);
        }
    }
}
