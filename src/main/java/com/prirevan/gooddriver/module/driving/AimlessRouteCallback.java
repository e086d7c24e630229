/*
 * Handles each route-planning result during aimless driving. On the first result it either keeps
 * the route tracked by driving.recommendMarker, falls back, or queues candidate navigators for
 * re-planning. Candidates are consumed from pendingRoutes through driving.planWithCandidates with
 * this object as the callback, so the instance carries state across calls. Once the queue is
 * empty, routeRequest.replaceRoute may supply one more navigator to plan, and the done flag makes
 * that last result be applied and announced as a recommendation rather than a refresh. Results are
 * applied through driving.onRecommendResult and spoken through driving.speakTip.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.calendar2.RouteTracker;
import com.prirevan.gooddriver.navi.route.helper.NaviVoiceTexts;

import java.util.List;

class AimlessRouteCallback implements Callback<RouteNavigator>
{
    final DrivingNaviHandler driving;
    final RoutePlanner routeRequest;
    final NaviRoute naviInfo;
    final List pendingRoutes;
    final RouteNavigator currentRoute;
    final List routes;
    final RouteMatchPoint options;
    /**
     * Set only after replaceRoute yields a different navigator. The next callback then takes the
     * recommendation branch and never re-plans.
     */
    private boolean done;

    AimlessRouteCallback(DrivingNaviHandler driving, RoutePlanner routeRequest, NaviRoute naviInfo, List pendingRoutes,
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
    }

    @Override
    public void callback(RouteNavigator route)
    {
        // Every path that continues past this block sets driving.recommendMarker to null, so the
        // block is skipped on later callbacks unless the marker is set again.
        if (driving.recommendMarker != null)
        {
            if (driving.recommendMarker.checkDistanceChange(route.getCurrentRoute()))
            {
                if (driving.recommendMarker.isEnabled())
                {
                    // When the marker stays enabled, the result is discarded. The navigator's
                    // route is reset to naviInfo and the navigation keeps following the marker.
                    route.setCurrentRoute(naviInfo);
                    route.setRerouting(true);
                    driving.service.navigation.setRouteRequest(driving.recommendMarker);
                } else
                {
                    driving.recommendMarker = null;
                    driving.service.navigation.setRouteRequest((RouteTracker) null);
                    // A disabled marker is dropped and driving.applyRoute is called with the last
                    // start point of the planned route; nothing else in this callback runs.
                    driving.applyRoute(route.getCurrentRoute().getLastStartPoint());
                }
                return;
            } else
            {
                driving.recommendMarker = null;
                driving.service.navigation.setRouteRequest((RouteTracker) null);

                // The selected route and the routes getOtherVisibleRoutes returns for currentRoute
                // are gathered from routeRequest before clearAllRoutes is called on it. This gives
                // the loop below its candidates.
                pendingRoutes.add(routeRequest.ensureSelected());
                pendingRoutes.addAll(routeRequest.getOtherVisibleRoutes(currentRoute));
                routeRequest.clearAllRoutes();
            }
        }

        // Reached on the result for the replacement navigator from replaceRoute. It is applied and
        // announced as a recommendation, and no refresh check is made.
        if (done)
        {
            applyRoute(route);
            driving.speakTip(NaviVoiceTexts.buildRecommendMessage(route.getCurrentRoute()));

            // Offers the other line only if a matching route exists and isCooldownElapsed returns
            // true. The spoken gap is this route's time minus the other's, e.g. 900 - 600 = 300.
            RouteNavigator nextshared = routeRequest.getSelectedIfBetter(route);
            if (nextshared != null &&
                    driving.routeManager.isCooldownElapsed())
            {
                driving.speakTip(NaviVoiceTexts.buildAnotherLineMessage(nextshared
                                .getCurrentRoute(),
                        route.getCurrentRouteTime() - nextshared.getCurrentRouteTime()));
            }
        } else
        {
            // Each pending navigator is planned in turn and its result comes back to this method.
            // The route in hand is not applied on those steps.
            if (!pendingRoutes.isEmpty())
            {
                driving.planWithCandidates(routes, options,
                        (RouteNavigator) pendingRoutes.remove(0), this);
                return;
            } else
            {
                // Identity comparison: a navigator other than the one passed in means a
                // replacement to plan. done is set before planning so its result takes the branch
                // above.
                RouteNavigator nextshared = routeRequest.replaceRoute(route);
                if (nextshared != route)
                {
                    DrivingService.logMessage("推荐算路定时刷新，找到时间更短的路线");
                    done = true;
                    driving.planWithCandidates(routes, options, nextshared, this);
                    return;
                }
            }

            // Reached when no replacement was returned. The latest result is applied and spoken as
            // a refresh only on a ten-minute tick or when its roads within 6 km differ from
            // naviInfo's. The tick is checked first, and when it is true the road comparison is
            // skipped.
            applyRoute(route);
            if (driving.routeManager.isTenMinuteTick() ||
                    !NaviRoad.isSameRoadList(naviInfo.getSegmentsWithin6km(),
                            route.getCurrentRoute().getSegmentsWithin6km()))
            {
                driving.speakTip(NaviVoiceTexts.buildRefreshMessage(route.getCurrentRoute()));
            }

            // Same alternative-line offer as in the done branch, made after any refresh
            // announcement.
            RouteNavigator nextshared = routeRequest.getSelectedIfBetter(route);
            if (nextshared != null &&
                    driving.routeManager.isCooldownElapsed())
            {
                driving.speakTip(NaviVoiceTexts.buildAnotherLineMessage(nextshared
                                .getCurrentRoute(),
                        route.getCurrentRouteTime() - nextshared.getCurrentRouteTime()));
            }
        }
    }
}
