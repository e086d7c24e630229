package com.prirevan.gooddriver;

import android.app.Activity;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The new maintenance record was saved: the add page closes with RESULT_OK. The page is locked
 * while the request runs.
 */
public class MaintainSubmitListener extends ScreenRequestListener {
    private final MaintenanceAddActivity activity;

    public MaintainSubmitListener(MaintenanceAddActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.setViewsEnabled(false);
    }

    @Override
    public void onSucceed(Object object) {
        ToastUtils.show("保存成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            activity.setViewsEnabled(true);
        }
    }
}
