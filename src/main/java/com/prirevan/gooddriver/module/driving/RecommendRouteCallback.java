/*
 * Plans a queue of candidate navigators through driving.planWithCandidates and lets
 * routeRequest.replaceRoute offer one final navigator. It then applies the result and speaks a
 * switch-line tip unless the result matches driving.pendingRoute. The same instance serves as the
 * callback for each step, so pendingRoutes, completedRoutes and done carry over between calls.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.navi.route.helper.NaviVoiceTexts;

import java.util.List;

class RecommendRouteCallback implements Callback<RouteNavigator>
{
    final DrivingNaviHandler driving;
    final RoutePlanner routeRequest;
    final List pendingRoutes;
    final List completedRoutes;
    final RouteMatchPoint options;
    /**
     * Becomes true when a replacement is planned, so that replacement's result is applied without
     * asking replaceRoute again.
     */
    private boolean done;

    RecommendRouteCallback(DrivingNaviHandler driving, RoutePlanner routeRequest,
                           List pendingRoutes, List completedRoutes, RouteMatchPoint options)
    {
        this.driving = driving;
        this.routeRequest = routeRequest;
        this.pendingRoutes = pendingRoutes;
        this.completedRoutes = completedRoutes;
        this.options = options;
        this.done = false;
    }

    private void applyRoute(RouteNavigator route)
    {
        driving.onRecommendResult(routeRequest, route, route.getCurrentRoute());
        // The comparison uses the previous driving.pendingRoute, so the assignment below must stay
        // after it, or the check would compare the route with itself.
        if (NaviVoiceTexts.isSameRecommendation(driving.pendingRoute, route.getCurrentRoute()))
        {
            RecommendLog.log("推荐路线与上次推荐的一样，不播报");
        } else
        {
            driving.speakTip(NaviVoiceTexts.buildSwitchLineMessage(route.getCurrentRoute()));
        }
        driving.pendingRoute = route.getCurrentRoute();
    }

    @Override public void callback(RouteNavigator route)
    {
        // 先依次算完候选路线，再用替换路线重算一次
        if (!done)
        {
            boolean nextStarted = false;
            if (!pendingRoutes.isEmpty())
            {
                nextStarted = true;
            } else
            {
                RouteNavigator shared = routeRequest.replaceRoute(route);
                // Reference comparison: if replaceRoute hands back the same navigator, there is no
                // re-plan and this result is applied.
                if (shared != route)
                {
                    route = shared;
                    nextStarted = true;
                    done = true;
                }
            }

            if (nextStarted)
            {
                // True only in the queue case; when nextStarted came from a replacement, the queue
                // is already empty.
                if (!pendingRoutes.isEmpty())
                {
                    driving.planWithCandidates(completedRoutes, options,
                            (RouteNavigator) pendingRoutes.remove(0), this);
                } else
                {
                    driving.planWithCandidates(completedRoutes, options, route, this);
                }
                return;
            }
        }
        applyRoute(route);
    }
}
