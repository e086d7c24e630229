package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.main.service.DownloadService;
import com.prirevan.gooddriver.model.bean.VERSION;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The manual version check of the version page: offers a newer version or says the app is up to
 * date; the check button is off while it runs.
 */
public class UpdateCheckCallback extends WebRequestListenerAdapter {
    private final SettingVersionActivity activity;

    public UpdateCheckCallback(SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.checkUpdateButton.setEnabled(false);
        activity.showLoading("正在检查更新...");
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof VERSION) {
            DownloadService.showUpdateVesionDialog(activity, (VERSION) object, false);
        } else {
            ToastUtils.show("当前已是最新版本");
        }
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
        activity.hideLoading();
        activity.checkUpdateButton.setEnabled(true);
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
