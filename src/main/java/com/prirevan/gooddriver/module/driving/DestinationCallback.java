/*
 * Works through a queue of candidate navigators by re-planning each one via
 * driving.planWithCandidates. It then lets routeRequest.replaceRoute offer one last navigator, and
 * finally applies and announces the resulting route for a destination. The instance is its own
 * callback for each step, so pendingRoutes and done persist across calls. Example with two queued
 * navigators: calls one and two plan the next queued entry, and call three finds the queue empty
 * and asks replaceRoute. If that returns a different object, it is planned and call four applies
 * it; otherwise call three applies its own route.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.navi.route.helper.NaviVoiceTexts;

import java.util.List;

class DestinationCallback implements Callback<RouteNavigator>
{
    final DrivingNaviHandler driving;
    final RoutePlanner routeRequest;
    final boolean reportEnabled;
    final boolean arrival;
    final List pendingRoutes;
    final List routes;
    final RouteMatchPoint options;
    /**
     * Once true, every later callback skips straight to applyRoute, so a replacement is planned at
     * most once.
     */
    private boolean done;

    DestinationCallback(DrivingNaviHandler driving, RoutePlanner routeRequest, boolean reportEnabled,
                        boolean arrival, List pendingRoutes, List routes, RouteMatchPoint options)
    {
        this.driving = driving;
        this.routeRequest = routeRequest;
        this.reportEnabled = reportEnabled;
        this.arrival = arrival;
        this.pendingRoutes = pendingRoutes;
        this.routes = routes;
        this.options = options;
        this.done = false;
    }

    private void applyRoute(RouteNavigator route)
    {
        driving.onRecommendResult(routeRequest, route, route.getCurrentRoute());
        // reportEnabled only decides the tip. The result is applied beforehand, and the
        // alternative check below runs either way.
        if (reportEnabled)
        {
            driving.speakTip(NaviVoiceTexts.buildTipMessage(route.getCurrentRoute(),
                    driving.routeManager.isActive(), arrival));
            driving.routeManager.deactivate();
        } else
        {
            DrivingService.logMessage("前后目的地一样，不播报");
        }

        // An alternative is offered only when a matching route exists and isCooldownElapsed returns
        // true. The gap is route time minus the other's, e.g. 1200 - 1000 = 200.
        RouteNavigator nextshared = routeRequest.getSelectedIfBetter(route);
        if (nextshared != null &&
                driving.routeManager.isCooldownElapsed())
        {
            driving.speakTip(NaviVoiceTexts.buildAnotherLineMessage(nextshared
                            .getCurrentRoute(),
                    route.getCurrentRouteTime() - nextshared.getCurrentRouteTime()));
        }
    }

    @Override public void callback(RouteNavigator route)
    {
        if (!done)
        {
            boolean nextStarted = false;
            if (!pendingRoutes.isEmpty())
            {
                nextStarted = true;
            } else
            {
                RouteNavigator nextshared = routeRequest.replaceRoute(route);
                // Compared by reference: replaceRoute returning the same navigator means there is
                // nothing to swap in, and this result is applied.
                if (nextshared != route)
                {
                    route = nextshared;
                    nextStarted = true;
                    done = true;
                }
            }

            if (nextStarted)
            {
                // True only when nextStarted came from the queue. When it came from a replacement,
                // the queue is empty and route now holds that replacement.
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
        applyRoute(route);
    }
}
