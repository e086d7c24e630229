/*
 * Receives the tire status, stores it under index 1 of the shared DrivingStats and counts one of
 * the five vehicle-data loads as done. For devices without tire support, loadTire calls it
 * directly with null, so this slot is still counted.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.module.widget.RoadWidgetData.DrivingStats;
import com.prirevan.gooddriver.task.Callback;

class TireRefreshCallback implements Callback<TireGroup> {
    final DrivingStats data;
    final CompletionCounter task;
    final RoadWidgetManager manager;

    TireRefreshCallback(RoadWidgetManager roadWidgetManager, DrivingStats drivingStats, CompletionCounter completionCounter) {
        this.manager = roadWidgetManager;
        this.data = drivingStats;
        this.task = completionCounter;
    }

    @Override
    public void callback(TireGroup result) {
        RoadWidgetManager.log("onRefreshStop loadTire");
        this.data.setValue(1, result);
        this.task.countOne();
    }
}
