/*
 * Reads the trouble-code count from the vehicle's last diagnosis record and hands it to a
 * callback. When refreshFirst is set, doInBackground first runs GetLastRouteTroubleTask
 * synchronously so the stored record can be updated before it is read. onPostExecute forwards the
 * count unchanged.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetLastRouteTroubleTask;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;

class LoadMileageTask extends ResultTask<Integer> {
    final Callback callback;
    final boolean refreshFirst;
    final USER_VEHICLE vehicle;
    final RoadWidgetManager manager;

    LoadMileageTask(RoadWidgetManager roadWidgetManager, boolean refreshFirst, USER_VEHICLE user_vehicle, Callback callback) {
        this.manager = roadWidgetManager;
        this.refreshFirst = refreshFirst;
        this.vehicle = user_vehicle;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground() {
        if (this.refreshFirst) {
            new GetLastRouteTroubleTask(this.vehicle).doTaskSync();
        }
        DiagnosisRecord record = VehicleDataHelper.getLastObdRecord(this.manager.context, this.vehicle);
        // -1 stands for no stored record, so the callback can tell it apart from a record with
        // zero codes.
        return record == null ? Integer.valueOf(-1) : Integer.valueOf(record.countDtcs());
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.callback.callback(result);
    }
}
