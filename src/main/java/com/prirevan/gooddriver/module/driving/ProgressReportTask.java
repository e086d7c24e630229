/*
 * Runs a background loop that, until the tracker's route is enabled, publishes the tracker's
 * current location at most once per five minutes; onProgressUpdate forwards each point to
 * dispatchLocation only when the tracker is not off route and the point is non-null and valid.
 */
package com.prirevan.gooddriver.module.driving;

import android.os.SystemClock;

import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.task.VoidTask;

class ProgressReportTask extends VoidTask<RouteMatchPoint> {

    final DrivingRouteManager tracker;

    ProgressReportTask(DrivingRouteManager tracker) {
        this.tracker = tracker;
    }

    @Override
    protected void onProgressUpdate(RouteMatchPoint mp) {
        if (!tracker.isOffRoute() && mp != null && (!mp.isInvalid())) {
            tracker.dispatchLocation(mp);
        }
    }

    @Override
    protected void doInBackground() {
        while (!tracker.isRouteEnabled()) {
            long now = SystemClock.elapsedRealtime();
            // Uses monotonic elapsedRealtime; e.g. lastFixTime 0 and now 400000 gives 400000 >=
            // 300000, so it publishes.
            if (now - tracker.lastFixTime >= 1000 * 60 * 5) { // every 5 minutes
                tracker.lastFixTime = now;
                publishProgress(tracker.currentLocation);
            }

            // wait up to 5 seconds, checking every second whether to stop
            for (int i = 0; i < 5; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (tracker.isRouteEnabled()) {
                    break;
                }
            }
        }
    }

}
