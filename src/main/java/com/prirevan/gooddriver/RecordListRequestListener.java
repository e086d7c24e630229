package com.prirevan.gooddriver;

import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicle's test records from the server: stored on the phone with the local ones, and the
 * list is shown again from the phone.
 */
public class RecordListRequestListener extends WebRequestListenerAdapter {
    private final DrivingTestRecordListActivity activity;

    public RecordListRequestListener(DrivingTestRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof List) {
            List<USER_VEHICLE_PERFORM> records = new ArrayList<USER_VEHICLE_PERFORM>();
            for (Object o : (List<?>) object) {
                if (o instanceof USER_VEHICLE_PERFORM) {
                    records.add((USER_VEHICLE_PERFORM) o);
                }
            }
            VehiclePerformRecordTableOperation.updateOrInsertRecords(records);
        }
        List<USER_VEHICLE_PERFORM> stored = VehiclePerformRecordTableOperation.getRecords(activity.vehicle.getUV_ID());
        DrivingTestRecordListActivity.setRecords(activity,
                stored == null ? null : new ArrayList<USER_VEHICLE_PERFORM>(stored));
    }

    @Override
    public void onError(WEB_RESPONSE_ERROR error) {
        ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        ToastUtils.show(WebResponseMessage.getMessage(message));
    }

    @Override
    public void onPostExecute() {
        activity.listView.onRefreshComplete();
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
