/*
 * Reacts to a web route plan requested by RouteTracker. When the plan's distance is within 100 of
 * the navigation route's total length on a fifth such result in a row for the same tracker, it
 * overwrites the tracker's remaining distance and time with the web values. Any mismatch restarts
 * the count.
 */
package com.prirevan.gooddriver.calendar2;

import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.task.Callback;

class DistanceMatchCallback implements Callback<RoutePlan>{
    final RouteTracker tracker;
    final NaviRoute route;

    DistanceMatchCallback(RouteTracker tracker, NaviRoute route) {
        this.tracker = tracker;
        this.route = route;
    }

    @Override
    public void callback(RoutePlan plan) {
        int diff = Math.abs(plan.getDistance() - route.getAllLength());
        if (diff <= 100) {
            tracker.matchCount++;
            if (tracker.matchCount < 5) {
                return;
            }
            RecommendLog.log("sdk与web的算路结果连续多次距离一样：首次刷新点，导航实例返回的距离可能是错的，使用web api调整距离");
            // Adding the current offset and elapsed seconds cancels the subtraction in the
            // tracker's getters, so they report the web values: a plan of 5000 with offset 1200
            // stores 6200 and reads back as 5000.
            tracker.remainingDistance = plan.getDistance() + tracker.distanceOffset;
            tracker.remainingTime = plan.getDuration() + tracker.elapsedSeconds;
        }
        tracker.matchCount = 0;
    }
}
