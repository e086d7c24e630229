/*
 * Feeds a recorded list of location samples back into the manager. Each published sample goes both
 * to the listener as a location and to owner.onGpsSample. The passed list is consumed in place by
 * removal, and playback stops as soon as owner.isRouteEnabled() returns true.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.task.VoidTask;

import java.util.List;

/**
 * 模拟行程回放：丢弃开头最多 100 个样本后，按采样间隔的四分之一依次推送剩余样本。
 */
class RoutePlaybackTask extends VoidTask<LocationInfo> {

    final DrivingRouteManager owner;
    final List points;

    RoutePlaybackTask(final DrivingRouteManager owner, List points) {
        this.owner = owner;
        this.points = points;
    }

    @Override
    protected void onComplete() {
        if (owner.listener != null) owner.listener.onCleared();
    }

    @Override
    protected void onPreExecute() {
        if (owner.listener != null) owner.listener.onFinished();
    }

    @Override
    protected void onProgressUpdate(LocationInfo data) {
        if (owner.listener != null) {
            owner.listener.onLocationChanged(DrivingRouteManager.toLocation(data));
        }
        owner.onGpsSample(data);
    }

    @Override
    protected void doInBackground() {
        if (points == null || points.isEmpty()) return;

        try {
            // A fixed two-second pause comes before any sample is dropped or published.
            Thread.sleep(2 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 丢弃开头最多 100 个样本
        int N = 0;
        while (!points.isEmpty()) {
            points.remove(0);
            if (++N >= 100) {
                break;
            }
        }

        // Nothing is published when isRouteEnabled() is already true or when the list held 100 or
        // fewer samples, since those are all removed above.
        if (owner.isRouteEnabled() || points.isEmpty()) return;

        LocationInfo prev = (LocationInfo) points.get(0);
        publishProgress(prev);
        LocationInfo data;
        while (!points.isEmpty()) {
            data = (LocationInfo) points.remove(0);
            // Example: samples whose times differ by 2000 give a 500 ms pause, since the
            // difference is passed to sleep as milliseconds.
            try {
                // 按采样间隔的四分之一休眠，即四倍速回放
                Thread.sleep((int) ((data.getTime() - prev.getTime()) / 4));
            } catch (InterruptedException e) {
            }
            if (owner.isRouteEnabled()) break;

            data.setSpeed(data.getSpeed());
            publishProgress(data);
            prev = data;
        }
    }
}
