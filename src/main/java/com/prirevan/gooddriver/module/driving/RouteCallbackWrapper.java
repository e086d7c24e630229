/*
 * Adapts a NaviRoute planning result to a RouteNavigator callback. The result becomes the
 * navigator's current route and the same navigator is passed on.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteNavigator;

class RouteCallbackWrapper implements Callback<NaviRoute>
{
    final DrivingNaviHandler driving;
    final RouteNavigator route;
    final Callback callback;

    RouteCallbackWrapper(DrivingNaviHandler driving, RouteNavigator route, Callback callback)
    {
        this.driving = driving;
        this.route = route;
        this.callback = callback;
    }

    @Override
    public void callback(NaviRoute object)
    {
        // Set before forwarding so the forwarded navigator already carries this result.
        route.setCurrentRoute(object);
        callback.callback(route);
    }
}
