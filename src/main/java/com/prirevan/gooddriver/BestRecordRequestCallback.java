package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_BESTRECORD;

/**
 * The best test times from the server are shown; without them the times kept on the phone are
 * used.
 */
public class BestRecordRequestCallback extends WebRequestListenerAdapter {
    private final VehiclePerformActivity activity;

    public BestRecordRequestCallback(VehiclePerformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        VehiclePerformActivity.updateBestRecord(activity,
                object instanceof USER_VEHICLE_PERFORM_BESTRECORD ? (USER_VEHICLE_PERFORM_BESTRECORD) object : null);
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        VehiclePerformActivity.updateBestRecord(activity, null);
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
