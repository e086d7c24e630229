/*
 * Collects the vehicle-data loads of a refresh; RoadWidgetManager creates it with a count of 5 for
 * its five loaders. onComplete stores the filled DrivingStats on the widget data and then calls
 * the refresh callback with null.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.module.widget.RoadWidgetData.DrivingStats;
import com.prirevan.gooddriver.task.Callback;

class RefreshTireTask extends CompletionCounter {
    final Callback callback;
    final DrivingStats data;
    final RoadWidgetData state;
    final RoadWidgetManager manager;

    RefreshTireTask(RoadWidgetManager roadWidgetManager, int i, RoadWidgetData roadWidgetData, DrivingStats drivingStats, Callback callback) {
        super(i);
        this.manager = roadWidgetManager;
        this.state = roadWidgetData;
        this.data = drivingStats;
        this.callback = callback;
    }

    @Override
    protected void onComplete() {
        this.state.setStats(this.data);
        this.callback.callback(null);
    }
}
