/*
 * Sends a finished route query to the listener through onRouteWithTwoParts. The returned points
 * are paired with the position, planner, currentRoute and pendingRoute read from the RouteCalcTask
 * when the callback fires, not when the relay was built.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.task.Callback;

import java.util.List;

/**
 * 把算路结果连同任务携带的路线信息转发给监听者。
 */
class RouteResultRelay implements Callback<List<RouteMatchPoint>> {

    final RouteCalcTask outer;

    RouteResultRelay(RouteCalcTask outer) {
        this.outer = outer;
    }

    @Override
    public void callback(List<RouteMatchPoint> routes) {
        if (outer.service.listener != null) {
            outer.service.markLocationTime();
            RouteCalcTask ct = outer;
            outer.service.listener.onRouteWithTwoParts(routes, ct.position, ct.planner, ct.currentRoute, ct.pendingRoute);
        }
    }
}
