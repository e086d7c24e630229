package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * Deletes a test record (not uploaded) from the phone and from the list.
 */
public class RecordDeleteTask extends AsyncTask<Void, Void, Integer> {
    private final DrivingTestRecordListActivity activity;
    private final USER_VEHICLE_PERFORM perform;

    public RecordDeleteTask(DrivingTestRecordListActivity activity, USER_VEHICLE_PERFORM perform) {
        this.activity = activity;
        this.perform = perform;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return VehiclePerformRecordTableOperation.deleteRecord(perform);
    }

    @Override
    protected void onPostExecute(Integer rows) {
        if (activity.isFinishing()) {
            return;
        }
        if (rows > 0) {
            activity.records.remove(perform);
            DrivingTestRecordListActivity.notifyRecordsChanged(activity);
            activity.updateEmptyView();
        } else {
            ToastUtils.show("删除失败");
        }
    }
}
