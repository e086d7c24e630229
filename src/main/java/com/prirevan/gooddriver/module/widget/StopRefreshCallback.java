/*
 * Marks the vehicle-data branch of a refresh as finished by calling countOne once on the shared
 * counter. It runs after the five loads complete, or at once when there is no vehicle.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.task.Callback;

class StopRefreshCallback implements Callback<Void> {
    final CompletionCounter task;
    final RoadWidgetManager manager;

    StopRefreshCallback(RoadWidgetManager roadWidgetManager, CompletionCounter completionCounter) {
        this.manager = roadWidgetManager;
        this.task = completionCounter;
    }

    @Override
    public void callback(Void aVoid) {
        this.task.countOne();
    }
}
