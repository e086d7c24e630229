/*
 * Marks the location-and-destination branch of a refresh as finished by calling countOne once on
 * the shared counter; the Void result carries nothing.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.task.Callback;

class FinishRefreshCallback implements Callback<Void> {
    final CompletionCounter task;
    final RoadWidgetManager manager;

    FinishRefreshCallback(RoadWidgetManager roadWidgetManager, CompletionCounter completionCounter) {
        this.manager = roadWidgetManager;
        this.task = completionCounter;
    }

    @Override
    public void callback(Void result) {
        this.task.countOne();
    }
}
