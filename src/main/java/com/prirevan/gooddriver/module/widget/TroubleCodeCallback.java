/*
 * Stores the delivered count as stats type 0, which setValue maps to drivingState 0 for negative,
 * 1 for zero and 2 for positive counts, then counts one completion on the shared counter.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.task.Callback;

/**
 * Receives the pending-trouble-code count for the vehicle.
 */
class TroubleCodeCallback implements Callback<Integer> {

    final RoadWidgetManager owner;

    final RoadWidgetData.DrivingStats stats;

    final CompletionCounter counter;

    TroubleCodeCallback(RoadWidgetManager owner, RoadWidgetData.DrivingStats stats, CompletionCounter counter) {
        this.owner = owner;
        this.stats = stats;
        this.counter = counter;
    }

    @Override
    public void callback(Integer troubleCodeCount) {
        RoadWidgetManager.log("onRefreshStop loadTroubleCode");

        stats.setValue(0, troubleCodeCount);
        counter.countOne();
    }
}
