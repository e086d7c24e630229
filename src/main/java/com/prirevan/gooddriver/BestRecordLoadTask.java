package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_BESTRECORD;
import com.prirevan.gooddriver.prefs.TempConfig;

/**
 * Builds the best test times from the records kept on the phone for the vehicle and shows them.
 */
public class BestRecordLoadTask extends AsyncTask<Void, Void, USER_VEHICLE_PERFORM_BESTRECORD> {
    private final VehiclePerformActivity activity;

    public BestRecordLoadTask(VehiclePerformActivity activity) {
        this.activity = activity;
    }

    @Override
    protected USER_VEHICLE_PERFORM_BESTRECORD doInBackground(Void... params) {
        USER_VEHICLE_PERFORM_BESTRECORD bestRecord = new USER_VEHICLE_PERFORM_BESTRECORD();
        USER_VEHICLE_PERFORM_BESTRECORD.setBestData(bestRecord,
                VehiclePerformRecordTableOperation.getBestData(TempConfig.getUvId(activity)));
        return bestRecord;
    }

    @Override
    protected void onPostExecute(USER_VEHICLE_PERFORM_BESTRECORD bestRecord) {
        if (!activity.isFinishing()) {
            VehiclePerformActivity.updateBestRecord(activity, bestRecord);
        }
    }
}
