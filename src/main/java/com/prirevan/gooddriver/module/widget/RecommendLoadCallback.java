/*
 * Turns a maintenance recommendation into the km gap to the recommended service and stores it as
 * stats type 2, then counts one completion on the shared counter. A null record stores null, which
 * DrivingStats maps to maintainState 0.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.Callback;

/**
 * Receives the recommended-maintenance result and reports the km gap.
 */
class RecommendLoadCallback implements Callback<USER_MAINTAIN_RECOMMEND> {

    final RoadWidgetManager owner;

    final USER_VEHICLE vehicle;

    final RoadWidgetData.DrivingStats stats;

    final CompletionCounter counter;

    RecommendLoadCallback(RoadWidgetManager owner, USER_VEHICLE vehicle,
                          RoadWidgetData.DrivingStats stats, CompletionCounter counter) {
        this.owner = owner;
        this.vehicle = vehicle;
        this.stats = stats;
        this.counter = counter;
    }

    @Override
    public void callback(USER_MAINTAIN_RECOMMEND record) {
        RoadWidgetManager.log("onRefreshStop loadRecommend");

        final Integer value;
        if (record != null) {
            // km gap = estimated maintenance mileage minus current mileage
            final float mileage = VehicleDataHelper.getMileage(owner.context, vehicle);
            // Current mileage is truncated toward zero before subtracting. For example, an
            // estimate of 15000 with 14900.7 km gives 15000 − 14900 = 100, which setValue maps to
            // state 2 because it is not above 200.
            value = record.getUMR_ESTIMATE_MILEAGE() - (int) mileage;
        } else {
            value = null;
        }

        stats.setValue(2, value);
        counter.countOne();
    }
}
