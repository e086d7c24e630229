package com.prirevan.gooddriver;

import com.prirevan.gooddriver.legacy.route.clear.ClearHistoryRecord;

import java.util.ArrayList;

/**
 * Shows the clear records kept from the last load for the vehicle, before the server answers.
 */
public class LoadRecordsTask {
    private final DetectTroubleCodeClearRecordActivity activity;

    public LoadRecordsTask(DetectTroubleCodeClearRecordActivity activity) {
        this.activity = activity;
    }

    public void execute() {
        ArrayList<ClearHistoryRecord> kept = null;
        if (activity.vehicle != null) {
            synchronized (ClearHistoryQueryCallback.CACHE) {
                kept = ClearHistoryQueryCallback.CACHE.get(activity.vehicle.getUV_ID());
            }
        }
        DetectTroubleCodeClearRecordActivity.updateRecords(activity,
                kept == null ? null : new ArrayList<ClearHistoryRecord>(kept));
    }
}
