/*
 * Chains route requests over the queued navigators and gathers each one's current route. After the
 * last one, it merges them into a road list to speak and hands the segment to the aimless
 * listener. The same instance is passed back to driving.requestRoute as the callback, so routes
 * and pendingRoutes are mutated across every step. remove(0) keeps the planning order equal to the
 * queue order.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.DrivingRoadRecommend;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.navi.route.helper.NaviVoiceTexts;

import java.util.List;

/**
 * Same as AimlessCollectCallback, except that the road names are also spoken whenever
 * isTenMinuteTick() returns true.
 */
class AimlessCollectRetryCallback implements Callback<RouteNavigator>
{
    final DrivingNaviHandler driving;
    final List routes;
    final List pendingRoutes;
    final List candidates;
    final RouteMatchPoint options;
    final List checkpoints;
    final DrivingRoadRecommend segment;
    final List waypoints;

    AimlessCollectRetryCallback(DrivingNaviHandler driving, List routes,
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
        // Appended on every call, including the final one, so routes ends with one entry per
        // completed request. For example, an initial request plus two queued navigators gives
        // three entries.
        routes.add(object.getCurrentRoute());
        if (!pendingRoutes.isEmpty())
        {
            // remove(0) both takes the next navigator and shortens the queue, which is what
            // eventually ends the chain; without it this branch would repeat with the same head
            // entry.
            driving.requestRoute(candidates, options,
                    (RouteNavigator) pendingRoutes.remove(0), this);
        } else
        {
            List<NaviRoad> newCheckpoints = NaviRoad.mergeRoadLists(routes);
            // isTenMinuteTick() runs first each time the candidates are exhausted. When it returns
            // true, the road comparison is skipped.
            if (driving.routeManager.isTenMinuteTick() ||
                    !NaviRoad.isSameRoadList(checkpoints, newCheckpoints))
            {
                driving.speakTip(NaviVoiceTexts.joinRoadNames(newCheckpoints));
            }
            // Cleared after any announcement and before the listener is told, so onAimless
            // receives the segment with the flag already false.
            segment.setRecommendFlag(false);

            if (driving.service.aimlessListener != null)
            {
                driving.service.aimlessListener.onAimless(segment, waypoints);
                driving.service.notifyNavigation();
            }
        }
    }
}
