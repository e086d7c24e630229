/*
 * Produces the vehicle's maintenance recommendation from the local user-manual and
 * maintenance-recommend stores, both keyed by the vehicle's UV_ID, and passes the result unchanged
 * to the callback. When refresh is set, two synchronous tasks run first so the stores are read
 * afterwards.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetMaintainWithCycleTask;
import com.prirevan.gooddriver.net.task.GetUserManualTask;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;

/**
 * Loads the current maintenance recommendation, refreshing the user manual and
 * maintenance cycle first when {@code refresh} is true.
 */
class RecommendTask extends ResultTask<USER_MAINTAIN_RECOMMEND> {

    final RoadWidgetManager owner;

    final USER_VEHICLE vehicle;

    final boolean refresh;

    final Callback callback;

    RecommendTask(RoadWidgetManager owner, boolean refresh, USER_VEHICLE vehicle, Callback callback) {
        this.owner = owner;
        this.refresh = refresh;
        this.vehicle = vehicle;
        this.callback = callback;
    }

    @Override
    protected USER_MAINTAIN_RECOMMEND doInBackground() {
        // The manual task runs before the cycle task, and both complete via doTaskSync before
        // either store is read, so this branch waits for both.
        if (refresh) {
            new GetUserManualTask(vehicle).doTaskSync();
            new GetMaintainWithCycleTask(vehicle).doTaskSync();
        }
        // A missing manual yields null even if a recommendation is stored for this vehicle.
        if (UserManualStore.getUserManual(vehicle.getUV_ID()) == null) {
            return null; // no manual → no recommendation
        }
        return MaintainRecommendStore.getMaintainRecommend(vehicle.getUV_ID());
    }

    @Override
    protected void onPostExecute(USER_MAINTAIN_RECOMMEND record) {
        callback.callback(record);
    }

}
