/*
 * Plans each queued NaviRoute step in turn, storing results in the given DrivingRouteManager's
 * saved places rather than the navigation's. Once the queue is empty, it finishes the
 * recommendation and speaks a yaw message unless NaviVoiceTexts.isSameRoute finds the result equal
 * to driving.currentRoute.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.navi.route.helper.NaviVoiceTexts;

import java.util.List;

class DeviationRouteCallback implements Callback<NaviRoute>
{
    final DrivingNaviHandler driving;
    final DrivingRouteManager step;
    final List pendingSteps;

    DeviationRouteCallback(DrivingNaviHandler driving, DrivingRouteManager step, List pendingSteps)
    {
        this.driving = driving;
        this.step = step;
        this.pendingSteps = pendingSteps;
    }

    @Override public void callback(NaviRoute object)
    {
        step.addSavedPlace(object);
        if (!pendingSteps.isEmpty())
        {
            driving.planRoute((NaviRoute) pendingSteps.remove(0), this);
        } else
        {
            driving.finishRecommend(step.getSavedPlaces(), object);

            if (NaviVoiceTexts.isSameRoute(driving.currentRoute, object))
            {
                RecommendLog.log("偏航路线与上次高德推荐的一样，不播报");
            } else
            {
                driving.speakTip(NaviVoiceTexts.buildYawMessage(object));
            }

            // Updated after the comparison so the next deviation is checked against this result.
            // It is stored even when nothing is spoken.
            driving.currentRoute = object;
        }
    }
}
