/*
 * Tracks a route's remaining distance and time from an initial estimate, subtracting an odometer
 * offset and whole seconds elapsed since construction. updateOdometer refreshes both offsets, and
 * the getters clamp at zero. checkDistanceChange compares a navigation route's length with the
 * current remaining distance. When it is longer, it requests a web route whose
 * DistanceMatchCallback may overwrite remainingDistance and remainingTime.
 */
package com.prirevan.gooddriver.calendar2;

import android.os.SystemClock;

import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.net.task.DrivingRouteTask;

public class RouteTracker {
    private final String tag;

    /**
     * Package-private so DistanceMatchCallback can read the offsets and replace the remaining
     * values.
     */
    int distanceOffset = 0;
    int remainingDistance;
    int remainingTime;

    int elapsedSeconds = 0;
    private final long startTime;

    private int checkCount = 0;

    /**
     * Consecutive close web results counted by DistanceMatchCallback; reset to 0 after five or on
     * any mismatch.
     */
    int matchCount = 0;
    private final float baseValue;
    public RouteTracker(String tag, int remainingDistance, int remainingTime, GeoPoint basePoint, float initialValue) {
        this.tag = tag;
        this.remainingDistance = remainingDistance;
        this.remainingTime = remainingTime;
        RecommendLog.log(tag + "时，剩余时长" + remainingTime + "，剩余距离" + remainingDistance);
        startTime = SystemClock.elapsedRealtime();
        baseValue = initialValue;
        checkCount = 0;
    }

    public boolean isEnabled() {
        return true;
    }

    private void incrementCheckCount() {
        checkCount++;
    }

    public final int getRemainingDistance() {
        // Remaining 8000 with offset 8500 gives 0.
        return remainingDistance > distanceOffset ? remainingDistance - distanceOffset : 0;
    }

    public final void updateOdometer(float currentValue) {
        elapsedSeconds = (int) (SystemClock.elapsedRealtime() - startTime) / 1000;
        // Scaled by 1000 and rounded by adding 0.5 before truncation: reading 2.3456 with base 1.0
        // gives 1345.6 + 0.5 = 1346.1, stored as 1346.
        distanceOffset = (int) (((currentValue - baseValue) * 1000F) + 0.5F);
    }

    public final void onPosition(GeoPoint p) {

    }

    /**
     * Each call counts toward checkCount for the logs. It returns true only when the route is
     * longer per isLongerThan and a web request has been issued.
     */
    public final boolean checkDistanceChange(NaviRoute route) {
        incrementCheckCount();
        int previousDistance = getRemainingDistance();
        if (route.isLongerThan(previousDistance)) {
            RecommendLog.log(tag + checkCount + "次后，距离从" + previousDistance + "变大为" + route.getAllLength() + "，差值：" + (route.getAllLength() - previousDistance));
            DrivingRouteTask.requestRoute(route, new DistanceMatchCallback(this, route));
            return true;
        }
        RecommendLog.log(tag + checkCount + "次后，距离从" + previousDistance + "变为" + route.getAllLength() + "，差值：" + (route.getAllLength() - previousDistance));
        return false;
    }

    public final int getRemainingTime() {
        // Remaining 600 with 650 seconds elapsed gives 0.
        return remainingTime > elapsedSeconds ? remainingTime - elapsedSeconds : 0;
    }
}
