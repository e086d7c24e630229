package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The log upload of the vehicle scan page: both buttons are off while it runs.
 */
public class LogUploadClickAction extends WebRequestListenerAdapter {
    private final VehicleScanActivity activity;

    public LogUploadClickAction(VehicleScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        VehicleScanActivity.setViewsEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        ToastUtils.show("日志上传成功");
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
        VehicleScanActivity.setViewsEnabled(activity, true);
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
