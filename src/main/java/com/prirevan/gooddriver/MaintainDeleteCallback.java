package com.prirevan.gooddriver;

import android.app.Activity;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The maintenance record was deleted: the edit page closes with RESULT_OK. The page is locked while
 * the request runs.
 */
public class MaintainDeleteCallback extends WebRequestListenerAdapter {
    private final MaintenanceEditActivity activity;

    public MaintainDeleteCallback(MaintenanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        MaintenanceEditActivity.setViewsEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {

        ToastUtils.show("保养记录已删除");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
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
        if (!activity.isFinishing()) {
            MaintenanceEditActivity.setViewsEnabled(activity, true);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
