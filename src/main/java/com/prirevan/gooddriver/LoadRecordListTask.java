package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the test records kept on the phone for the vehicle, then asks the server for its list.
 */
public class LoadRecordListTask extends AsyncTask<Void, Void, List<USER_VEHICLE_PERFORM>> {
    private final DrivingTestRecordListActivity activity;

    public LoadRecordListTask(DrivingTestRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<USER_VEHICLE_PERFORM> doInBackground(Void... params) {
        if (activity.vehicle == null) {
            return null;
        }
        return VehiclePerformRecordTableOperation.getRecords(activity.vehicle.getUV_ID());
    }

    @Override
    protected void onPostExecute(List<USER_VEHICLE_PERFORM> records) {
        if (activity.isFinishing()) {
            return;
        }
        DrivingTestRecordListActivity.setRecords(activity,
                records == null ? null : new ArrayList<USER_VEHICLE_PERFORM>(records));
        if (activity.vehicle != null) {
            activity.loadRecords();
        }
    }
}
