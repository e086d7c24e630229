package com.prirevan.gooddriver;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The driving data (years and mileage) were saved: the page closes.
 */
public class SubmitCallback extends ScreenRequestListener {
    private final UserDrivingDataSettingActivity activity;

    public SubmitCallback(UserDrivingDataSettingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        UserDrivingDataSettingActivity.setViewsEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        ToastUtils.show("保存成功");
        finishWithResult(null);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            UserDrivingDataSettingActivity.setViewsEnabled(activity, true);
        }
    }
}
