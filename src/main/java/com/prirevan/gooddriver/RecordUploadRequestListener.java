package com.prirevan.gooddriver;

import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The upload of one test record: the row shows "uploading" while it runs; on success the record
 * is marked uploaded (with the server's id) on the phone; otherwise it stays not uploaded.
 */
public class RecordUploadRequestListener extends WebRequestListenerAdapter {
    private final DrivingTestRecordListActivity activity;
    private final USER_VEHICLE_PERFORM perform;

    public RecordUploadRequestListener(DrivingTestRecordListActivity activity, USER_VEHICLE_PERFORM perform) {
        this.activity = activity;
        this.perform = perform;
    }

    @Override
    public void onPreExecute() {
        perform.setLUVP_UPLOAD(USER_VEHICLE_PERFORM.LUVP_UPLOAD_UPLOADING);
        DrivingTestRecordListActivity.notifyRecordsChanged(activity);
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof USER_VEHICLE_PERFORM) {
            perform.setUVP_ID(((USER_VEHICLE_PERFORM) object).getUVP_ID());
        } else if (object instanceof Integer) {
            perform.setUVP_ID((Integer) object);
        }
        perform.setLUVP_UPLOAD(USER_VEHICLE_PERFORM.LUVP_UPLOAD_UPLOADED);
        VehiclePerformRecordTableOperation.updateRecord(perform);
        DrivingTestRecordListActivity.notifyRecordsChanged(activity);
    }

    @Override
    public void onError(WEB_RESPONSE_ERROR error) {
        ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
        failed();
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        ToastUtils.show(WebResponseMessage.getMessage(message));
        failed();
    }

    private void failed() {
        perform.setLUVP_UPLOAD(USER_VEHICLE_PERFORM.LUVP_UPLOAD_UNUPLOAD);
        DrivingTestRecordListActivity.notifyRecordsChanged(activity);
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
