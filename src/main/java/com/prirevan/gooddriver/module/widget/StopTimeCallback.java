/*
 * Receives the stop-time Date from LastStayTimeTask and stores it under index 3 of the shared
 * DrivingStats. It then counts one of the five vehicle-data loads as done. A null date goes to
 * setValue unchanged.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.module.widget.RoadWidgetData.DrivingStats;
import com.prirevan.gooddriver.task.Callback;

import java.util.Date;

class StopTimeCallback implements Callback<Date> {
    final DrivingStats data;
    final CompletionCounter task;
    final RoadWidgetManager manager;

    StopTimeCallback(RoadWidgetManager roadWidgetManager, DrivingStats drivingStats, CompletionCounter completionCounter) {
        this.manager = roadWidgetManager;
        this.data = drivingStats;
        this.task = completionCounter;
    }

    @Override
    public void callback(Date result) {
        RoadWidgetManager.log("onRefreshStop loadStopTime");
        this.data.setValue(3, result);
        this.task.countOne();
    }
}
