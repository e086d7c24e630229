/*
 * Stores the delivered value as the stats' mileage (setValue type 4), then counts one completion
 * on the shared counter, so this callback counts toward the size at which the counter completes.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.task.Callback;

/**
 * Receives the left-mileage result for the vehicle.
 */
class LeftMileageCallback implements Callback<Float> {

    final RoadWidgetManager owner;

    final RoadWidgetData.DrivingStats stats;

    final CompletionCounter counter;

    LeftMileageCallback(RoadWidgetManager owner, RoadWidgetData.DrivingStats stats, CompletionCounter counter) {
        this.owner = owner;
        this.stats = stats;
        this.counter = counter;
    }

    @Override
    public void callback(Float mileageLeft) {
        RoadWidgetManager.log("onRefreshStop loadLeftMileage");

        stats.setValue(4, mileageLeft);
        counter.countOne();
    }

}
