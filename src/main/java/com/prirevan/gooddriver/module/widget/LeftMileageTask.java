/*
 * Produces a Float for the vehicle by calling VehicleDataHelper.getOilInfo with the owner's
 * context and returning that oil info's estimated percent; onPostExecute hands the value unchanged
 * to the supplied callback.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;

/**
 * Loads the vehicle's left mileage in the background.
 */
class LeftMileageTask extends ResultTask<Float> {

    final RoadWidgetManager owner;

    final USER_VEHICLE vehicle;

    final Callback callback;

    LeftMileageTask(RoadWidgetManager owner, USER_VEHICLE vehicle, Callback callback) {
        this.owner = owner;
        this.vehicle = vehicle;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Float leftMileage) {
        // Callback is used as a raw type, so the Float is passed through without a compile-time
        // type check.
        callback.callback(leftMileage);
    }

    @Override
    protected Float doInBackground() {
        return VehicleDataHelper.getOilInfo(owner.context, vehicle).getEstimatedPercent();
    }

}
