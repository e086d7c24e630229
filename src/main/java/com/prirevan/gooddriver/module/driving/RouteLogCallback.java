/*
 * Stores a NaviRoute planning result as the navigator's current route, logs the navigator's
 * description through RecommendLog, and forwards the navigator to the wrapped callback.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.navi.route.RecommendLog;

class RouteLogCallback implements Callback<NaviRoute>
{
    final DrivingNaviHandler driving;
    final RouteNavigator route;
    final Callback callback;

    RouteLogCallback(DrivingNaviHandler driving, RouteNavigator route, Callback callback)
    {
        this.driving = driving;
        this.route = route;
        this.callback = callback;
    }

    @Override
    public void callback(NaviRoute object)
    {
        route.setCurrentRoute(object);
        // Logged after setCurrentRoute so the description is taken with the new route in place.
        RecommendLog.log(route.describeRoute());
        callback.callback(route);
    }
}
