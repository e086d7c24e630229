package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The vehicle's mileage was saved: the page closes and hands the new mileage back in the result
 * intent's action.
 */
public class VehicleMileageUpdateCallback extends WebRequestListenerAdapter {
    private final UserIndexDataUpdateActivity activity;
    private final int mileage;

    public VehicleMileageUpdateCallback(UserIndexDataUpdateActivity activity, int mileage) {
        this.activity = activity;
        this.mileage = mileage;
    }

    @Override
    public void onPreExecute() {
        UserIndexDataUpdateActivity.setInputEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        activity.setResult(Activity.RESULT_OK, new Intent(String.valueOf(mileage)));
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
            UserIndexDataUpdateActivity.setInputEnabled(activity, true);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
