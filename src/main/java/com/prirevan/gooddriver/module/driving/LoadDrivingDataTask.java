/*
 * Loads stored simulation route points in doInBackground and passes them to onPostExecute, which
 * starts the owning DrivingRouteManager from them.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.cache.user.SimulationRouteStore;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.task.ResultTask;

import java.util.List;

/**
 * 加载驾驶数据
 */
class LoadDrivingDataTask extends ResultTask<List<LocationInfo>> {
    final DrivingRouteManager owner;

    LoadDrivingDataTask(DrivingRouteManager context) {
        owner = context;
    }

    @Override
    protected List<LocationInfo> doInBackground() {
        return SimulationRouteStore.getRouteLine();
    }

    @Override
    protected void onPostExecute(List<LocationInfo> result) {
        // Null or empty data falls back to requesting a live location; otherwise the first point
        // is dispatched before all points become the samples.
        if (result == null || result.isEmpty()) {
            owner.requestLocation();
        } else {
            owner.dispatchLocation(new RouteMatchPoint(result.get(0)));
            owner.setSamples(result);
        }
    }
}
