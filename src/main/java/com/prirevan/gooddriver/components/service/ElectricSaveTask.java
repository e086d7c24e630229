/*
 * Saves the tracker's power record as JSON into the route result store, under the id returned by
 * the recorder's getMode. The task's result is the value the save call returns.
 */
package com.prirevan.gooddriver.components.service;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;

class ElectricSaveTask extends IntTask {
    final PowerConsumptionTracker owner;
    final DrivingRecorder drivingData;

    ElectricSaveTask(PowerConsumptionTracker owner, DrivingRecorder state) {
        this.owner = owner;
        this.drivingData = state;
    }

    @Override
    protected int doInBackground() {
        // Ids of zero or below are skipped, and the task then returns 0.
        if (drivingData.getMode() > 0) {
            LogHelper.write("保存本地耗电数据，LR_ID = " + drivingData.getMode());
            return RouteResultDatabaseOperation.saveLaneChanges(drivingData.getMode(), JsonHelper.toJson(owner.powerRecord));
        }
        return 0;
    }
}
