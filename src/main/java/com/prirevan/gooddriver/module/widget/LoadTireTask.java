/*
 * Reads the vehicle's tire status for the widget and hands it to a callback. With refreshFirst
 * set, doInBackground first runs LastDayTireTask synchronously and then builds the TireGroup from
 * stored data through VehicleDataHelper. onPostExecute forwards whatever was built, unchanged.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.LastDayTireTask;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;

class LoadTireTask extends ResultTask<TireGroup> {
    final Callback callback;
    final boolean refreshFirst;
    final USER_VEHICLE vehicle;
    final RoadWidgetManager manager;

    LoadTireTask(RoadWidgetManager roadWidgetManager, boolean refresh, USER_VEHICLE user_vehicle, Callback callback) {
        this.manager = roadWidgetManager;
        this.refreshFirst = refresh;
        this.vehicle = user_vehicle;
        this.callback = callback;
    }

    @Override
    protected TireGroup doInBackground() {
        // The sync fetch runs before the read so fresh data can be part of the status built below.
        if (this.refreshFirst) {
            new LastDayTireTask(this.vehicle).doTaskSync();
        }
        return VehicleDataHelper.createTireStatus(this.manager.context, this.vehicle);
    }

    @Override
    protected void onPostExecute(TireGroup result) {
        this.callback.callback(result);
    }
}
