package com.prirevan.gooddriver;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The maintenance cycles were saved: the page closes.
 */
public class MaintenanceCycleSaveListener extends ScreenRequestListener {
    private final MaintenanceItemCycleActivity activity;

    public MaintenanceCycleSaveListener(MaintenanceItemCycleActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showLoading("正在保存...");
    }

    @Override
    public void onSucceed(Object object) {
        ToastUtils.show("保存成功");
        finishWithResult(null);
    }

    @Override
    public void onPostExecute() {
        activity.hideLoading();
    }
}
