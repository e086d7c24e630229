/*
 * Plans a queue of NaviRoute stops one after another, saving every result into the navigation's
 * saved places. When the queue is empty, it hands all saved places to driving.finishRecommend and,
 * if reportEnabled, speaks a road message. The same callback is passed to driving.planRoute each
 * time, so pending is drained by remove(0) across calls.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.navi.route.helper.NaviVoiceTexts;

import java.util.List;

class ContinuousRouteCallback implements Callback<NaviRoute>
{
    final DrivingNaviHandler driving;
    final List pending;
    final boolean reportEnabled;
    final boolean arrivalFlag;

    ContinuousRouteCallback(DrivingNaviHandler driving, List pending, boolean reportEnabled, boolean arrivalFlag)
    {
        this.driving = driving;
        this.pending = pending;
        this.reportEnabled = reportEnabled;
        this.arrivalFlag = arrivalFlag;
    }

    @Override public void callback(NaviRoute object)
    {
        // Saved before the queue check, so the last result is also in the list given to
        // finishRecommend.
        driving.service.navigation.addSavedPlace(object);
        if (!pending.isEmpty())
        {
            driving.planRoute((NaviRoute) pending.remove(0), this);
        } else
        {
            driving.finishRecommend(driving.service.navigation.getSavedPlaces(), object);

            if (reportEnabled)
            {
                // isActive() is read for the message before deactivate() is called, so the message
                // reflects the state ahead of this announcement.
                driving.speakTip(NaviVoiceTexts.buildRoadMessage(object,
                        driving.routeManager.isActive(), arrivalFlag));
                driving.routeManager.deactivate();
            } else
            {
                DrivingService.logMessage("前后目的地一样，不播报");
            }
        }
    }
}
