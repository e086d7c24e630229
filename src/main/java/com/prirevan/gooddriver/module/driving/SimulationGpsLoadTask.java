/*
 * Loads the stored location samples for a record id from DrivingGpsDatabase. If any were found, it
 * logs the id and passes the list to owner.startSampleTask. A null or empty list only shows a
 * toast and starts nothing.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.database.driving.DrivingGpsDatabase;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.MessageHelper;

import java.util.List;

class SimulationGpsLoadTask extends ResultTask<List<LocationInfo>> {

    final DrivingRouteManager owner;
    /**
     * The record id is used both for the database lookup and for the trace line.
     */
    final int lrId;

    SimulationGpsLoadTask(DrivingRouteManager owner, int lrId) {
        this.owner = owner;
        this.lrId = lrId;
    }

    @Override
    protected List<LocationInfo> doInBackground() {
        return DrivingGpsDatabase.getLocationList(lrId);
    }

    @Override
    protected void onPostExecute(List<LocationInfo> list) {
        if ((list == null) || list.isEmpty()) {
            MessageHelper.showToast("GPS数据异常");
            return;
        }

        RecommendLog.trace("模拟行程LR_ID=" + lrId);
        owner.startSampleTask(list);
    }
}
