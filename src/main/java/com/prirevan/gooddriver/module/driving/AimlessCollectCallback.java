/*
 * Collects the current route of each planned RouteNavigator one at a time, then announces and
 * publishes the result for aimless driving. Each callback appends to routes. While pendingRoutes
 * has entries, it asks driving.requestRoute to plan the next one and passes this same object as
 * the callback. The lists are therefore shared across the whole chain and consumed in queue order.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.DrivingRoadRecommend;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.navi.route.helper.NaviVoiceTexts;

import java.util.List;

class AimlessCollectCallback implements Callback<RouteNavigator>
{
    final DrivingNaviHandler driving;
    final List routes;
    final List pendingRoutes;
    final List candidates;
    final RouteMatchPoint options;
    final List checkpoints;
    final DrivingRoadRecommend segment;
    final List waypoints;

    AimlessCollectCallback(DrivingNaviHandler driving, List routes,
                           List pendingRoutes, List candidates, RouteMatchPoint options,
                           List checkpoints, DrivingRoadRecommend segment, List waypoints)
    {
        this.driving = driving;
        this.routes = routes;
        this.pendingRoutes = pendingRoutes;
        this.candidates = candidates;
        this.options = options;
        this.checkpoints = checkpoints;
        this.segment = segment;
        this.waypoints = waypoints;
    }

    @Override public void callback(RouteNavigator object)
    {
        // Runs before the queue check, so the route of the last planned navigator is also included
        // in the merge below.
        routes.add(object.getCurrentRoute());
        if (!pendingRoutes.isEmpty())
        {
            driving.requestRoute(candidates, options,
                    (RouteNavigator) pendingRoutes.remove(0), this);
        } else
        {
            // Reached only once the queue is drained. checkpoints holds the road list from before
            // this round, and names are spoken only when the merged list differs from it.
            List<NaviRoad> newCheckpoints = NaviRoad.mergeRoadLists(routes);
            if (!NaviRoad.isSameRoadList(checkpoints, newCheckpoints))
            {
                driving.speakTip(NaviVoiceTexts.joinRoadNames(newCheckpoints));
            }
            // Cleared whether or not an aimless listener is registered. Only the listener call and
            // the navigation notification are skipped when it is null.
            segment.setRecommendFlag(false);

            if (driving.service.aimlessListener != null)
            {
                driving.service.aimlessListener.onAimless(segment, waypoints);
                driving.service.notifyNavigation();
            }
        }
    }
}
