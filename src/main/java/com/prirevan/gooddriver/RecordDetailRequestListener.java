package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;

/**
 * The full uploaded test record (with its speed curve) from the server is shown.
 */
public class RecordDetailRequestListener extends ScreenRequestListener {
    private final DrivingTestRecordDetailActivity activity;

    public RecordDetailRequestListener(DrivingTestRecordDetailActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showLoading("正在加载...");
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof USER_VEHICLE_PERFORM) {
            activity.perform = (USER_VEHICLE_PERFORM) object;
        }
        activity.showPerform(activity.perform);
    }

    @Override
    public void onPostExecute() {
        activity.hideLoading();
    }
}
