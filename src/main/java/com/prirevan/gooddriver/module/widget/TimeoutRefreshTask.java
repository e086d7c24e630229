/*
 * Counts the two branches of a refresh, vehicle data and location. On completion it clears the
 * status flags of the widget data being refreshed.
 */
package com.prirevan.gooddriver.module.widget;

class TimeoutRefreshTask extends CompletionCounter {
    final RoadWidgetData data;
    final RoadWidgetManager manager;

    TimeoutRefreshTask(RoadWidgetManager roadWidgetManager, int i, RoadWidgetData roadWidgetData) {
        super(i);
        this.manager = roadWidgetManager;
        this.data = roadWidgetData;
    }

    @Override
    protected void onComplete() {
        this.data.clearStatusFlags();
    }
}
