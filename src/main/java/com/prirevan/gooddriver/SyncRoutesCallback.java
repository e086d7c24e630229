package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The route days synced from the server: the route list is read again from the phone.
 */
public class SyncRoutesCallback extends WebRequestListenerAdapter {
    private final RouteActivity activity;
    private final boolean showLoadingDialog;

    public SyncRoutesCallback(RouteActivity activity, boolean showLoadingDialog) {
        this.activity = activity;
        this.showLoadingDialog = showLoadingDialog;
    }

    @Override
    public void onPreExecute() {
        if (showLoadingDialog) {
            activity.showLoading("正在同步行程...");
        }
    }

    @Override
    public void onSucceed(Object object) {
        RouteActivity.requestRouteList(activity, false, false);
    }

    @Override
    public void onError(WEB_RESPONSE_ERROR error) {
        ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        if (showLoadingDialog) {
            ToastUtils.show(WebResponseMessage.getMessage(message));
        }
    }

    @Override
    public void onPostExecute() {
        if (showLoadingDialog) {
            activity.hideLoading();
        }
        activity.listView.onRefreshComplete();
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
