package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The log upload of the log tile (215): the tile shows 1 while the upload runs and 0 again after.
 */
public class WebRequestCallback extends WebRequestListenerAdapter {
    private final IndexActivity activity;
    private final US_DESKTOP_ITEM item;

    public WebRequestCallback(IndexActivity activity, US_DESKTOP_ITEM item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onPreExecute() {
        item.setValue(1);
        IndexActivity.notifyDesktopChanged(activity);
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
        item.setValue(0);
        if (!activity.isFinishing()) {
            IndexActivity.notifyDesktopChanged(activity);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
