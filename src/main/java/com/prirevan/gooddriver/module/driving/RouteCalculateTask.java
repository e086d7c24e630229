/*
 * Picks a recommended route plan for a point from the current user's saved routes. The background
 * step loads the route list for UserHelper.getUserId() and asks
 * UserLineRecommender.recommendFirstLine for a plan at the point's coordinates. The post step
 * clears the busy mark and passes both the point and the plan, which may be null, to
 * routeWithFallback.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.route.UserLineRecommender;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.ResultTask;

class RouteCalculateTask extends ResultTask<RoutePlanner> {

    final DrivingRouteManager owner;

    final RouteMatchPoint route;

    RouteCalculateTask(DrivingRouteManager owner, RouteMatchPoint route) {
        this.owner = owner;
        this.route = route;
    }

    @Override
    protected void onPreExecute() {
        owner.setBusy();
    }

    @Override
    protected void onPostExecute(RoutePlanner result) {
        owner.clearBusy();
        owner.routeWithFallback(route, result);
    }

    @Override
    protected RoutePlanner doInBackground() {
        RoutePlanner rt = UserLineRecommender.recommendFirstLine(RouteLoader.loadRouteList(UserHelper.getUserId()), route.getBaiduLatLng(), true);
        if (rt != null) {
            // onRouteUpdated runs only on a plan that was found; a null result is returned as is.
            rt.onRouteUpdated();
        }

        return rt;
    }
}
