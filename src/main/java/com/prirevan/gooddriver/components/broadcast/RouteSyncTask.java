/*
 * doInBackground reads the locally stored voltage records for one vehicle, and onPostExecute puts
 * each record of that list onto the shared route task queue.
 */
package com.prirevan.gooddriver.components.broadcast;

import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.RouteTaskQueue;

import java.util.List;

final class RouteSyncTask extends ResultTask<List<VoltageRecord>> {
    final int vehicleId;

    RouteSyncTask(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    protected List<VoltageRecord> doInBackground() {
        return VoltageDatabaseAgent.getLocalVoltages(vehicleId);
    }

    @Override
    protected void onPostExecute(List<VoltageRecord> result) {
        // A null or empty list means nothing is stored for the vehicle, so nothing is queued.
        if (result == null || result.isEmpty()) return;

        for (VoltageRecord record : result) {
            RouteTaskQueue.getInstance().enqueue(record);
        }
    }
}
