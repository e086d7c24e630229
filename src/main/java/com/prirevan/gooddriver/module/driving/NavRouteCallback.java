/*
 * Handles route-planning results when switching lines. While driving.switchRouteMarker is set, the
 * first result decides whether to keep following the marker, fall back to driving.applyRoute, or
 * queue routeRequest's candidates for re-planning. Candidates are then planned one by one through
 * driving.planWithCandidates with this object as the callback. routeRequest.replaceRoute may add
 * one final navigator, and the last result is applied and announced as a line switch.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.calendar2.RouteTracker;
import com.prirevan.gooddriver.navi.route.helper.NaviVoiceTexts;

import java.util.List;

class NavRouteCallback implements Callback<RouteNavigator>
{
    final DrivingNaviHandler driving;
    final RoutePlanner routeRequest;
    final NaviRoute naviInfo;
    final List pendingRoutes;
    final RouteNavigator currentRoute;
    final List routes;
    final RouteMatchPoint options;
    /**
     * Set once a replacement navigator is planned; afterwards callbacks go straight to applyRoute.
     */
    private boolean done;

    NavRouteCallback(DrivingNaviHandler driving, RoutePlanner routeRequest, NaviRoute naviInfo, List pendingRoutes,
                     RouteNavigator currentRoute, List routes, RouteMatchPoint options)
    {
        this.driving = driving;
        this.routeRequest = routeRequest;
        this.naviInfo = naviInfo;
        this.pendingRoutes = pendingRoutes;
        this.currentRoute = currentRoute;
        this.routes = routes;
        this.options = options;
        this.done = false;
    }

    private void applyRoute(RouteNavigator route)
    {
        driving.onRecommendResult(routeRequest, route, route.getCurrentRoute());
        driving.speakTip(NaviVoiceTexts.buildSwitchLineMessage(route.getCurrentRoute()));
    }

    @Override public void callback(RouteNavigator route)
    {
        // Every path that continues past this block clears switchRouteMarker, so the block runs
        // only on the first result unless the marker is set again.
        if (driving.switchRouteMarker != null)
        {
            if (driving.switchRouteMarker.checkDistanceChange(route.getCurrentRoute()))
            {
                if (driving.switchRouteMarker.isEnabled())
                {
                    // The result is discarded here: the navigator is reset to naviInfo and
                    // navigation follows the enabled marker instead.
                    route.setCurrentRoute(naviInfo);
                    route.setRerouting(true);
                    driving.service.navigation.setRouteRequest(driving.switchRouteMarker);
                } else
                {
                    driving.switchRouteMarker = null;
                    driving.service.navigation.setRouteRequest((RouteTracker) null);
                    driving.applyRoute(route.getCurrentRoute().getLastStartPoint());
                }
                return;
            } else
            {
                driving.switchRouteMarker = null;
                driving.service.navigation.setRouteRequest((RouteTracker) null);

                // Queues the selected route and the other visible ones for currentRoute before
                // routeRequest is cleared, giving the loop below its candidates.
                pendingRoutes.add(routeRequest.ensureSelected());
                pendingRoutes.addAll(routeRequest.getOtherVisibleRoutes(currentRoute));
                routeRequest.clearAllRoutes();
            }
        }

        if (!done)
        {
            boolean nextStarted = false;
            if (!pendingRoutes.isEmpty())
            {
                nextStarted = true;
            } else
            {
                RouteNavigator shared = routeRequest.replaceRoute(route);
                // Reference check: a different object is a replacement to plan; the same object
                // means the current result is final.
                if (shared != route)
                {
                    route = shared;
                    nextStarted = true;
                    done = true;
                }
            }

            if (nextStarted)
            {
                // Holds only when nextStarted came from the queue. After a replacement the queue
                // is empty and route is the replacement.
                if (!pendingRoutes.isEmpty())
                {
                    driving.planWithCandidates(routes, options,
                            (RouteNavigator) pendingRoutes.remove(0), this);
                } else
                {
                    driving.planWithCandidates(routes, options, route, this);
                }
                return;
            }
        }
        // Applies the route and always speaks the switch-line tip, with no comparison against
        // earlier announcements.
        applyRoute(route);
    }
}
