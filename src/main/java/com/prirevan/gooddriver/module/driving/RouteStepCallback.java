/*
 * Plans each queued NaviRoute step in turn into the navigation's saved places, checking
 * driving.refreshMarker first. When the queue is empty, it finishes the recommendation and speaks
 * a refresh tip on a ten-minute tick or when the roads within 6 km differ from destination. The
 * same instance is passed to driving.planRoute for each step.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteTracker;
import com.prirevan.gooddriver.navi.route.helper.NaviVoiceTexts;

import java.util.List;

class RouteStepCallback implements Callback<NaviRoute>
{
    final DrivingNaviHandler driving;
    final List pendingSteps;
    final List destination;

    RouteStepCallback(DrivingNaviHandler driving, List pendingSteps, List destination)
    {
        this.driving = driving;
        this.pendingSteps = pendingSteps;
        this.destination = destination;
    }

    @Override public void callback(NaviRoute object)
    {
        // When the marker is set, only the first result is judged against it; every path past this
        // block nulls refreshMarker.
        if (driving.refreshMarker != null)
        {
            if (driving.refreshMarker.checkDistanceChange(object))
            {
                // With the marker enabled, navigation keeps following it and this result is not
                // saved.
                if (driving.refreshMarker.isEnabled())
                {
                    driving.service.navigation.setRouteRequest(driving.refreshMarker);
                } else
                {
                    driving.refreshMarker = null;
                    driving.service.navigation.setRouteRequest((RouteTracker) null);
                    driving.applyRoute(object.getLastStartPoint());
                }
                return;
            } else
            {
                // Saved places are cleared before this result is added, so the list restarts from
                // it when the marker is given up.
                driving.service.navigation.clearSavedPlaces();
                driving.refreshMarker = null;
                driving.service.navigation.setRouteRequest((RouteTracker) null);
            }
        }

        driving.service.navigation.addSavedPlace(object);

        if (!pendingSteps.isEmpty())
        {
            driving.planRoute((NaviRoute) pendingSteps.remove(0), this);
        } else
        {
            driving.finishRecommend(driving.service.navigation.getSavedPlaces(), object);

            // isTenMinuteTick() is evaluated first; when it returns true, the road comparison is
            // skipped.
            if (driving.routeManager.isTenMinuteTick() ||
                    !NaviRoad.isSameRoadList(destination, object.getSegmentsWithin6km()))
            {
                driving.speakTip(NaviVoiceTexts.buildRefreshMessageAlias(object));
            }
        }
    }
}
