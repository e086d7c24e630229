package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * Stores the changed test conditions of the record on the phone.
 */
public class PerformRecordTask extends AsyncTask<Void, Void, Integer> {
    private final DrivingTestRecordDetailActivity activity;

    public PerformRecordTask(DrivingTestRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return VehiclePerformRecordTableOperation.updateRecord(activity.perform);
    }

    @Override
    protected void onPostExecute(Integer rows) {
        ToastUtils.show(rows != null && rows > 0 ? "保存成功" : "保存失败");
    }
}
