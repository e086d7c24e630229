package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;

/**
 * The older two-method form of a request listener, on top of the web request listener: the start
 * is reported through onUpdate (with a waiting text), the end through onTaskResult (success flag
 * and the text to show).
 */
public abstract class OnTaskResultListener extends WebRequestListenerAdapter {

    /** Progress of the request; result is the text to show meanwhile. */
    public abstract void onUpdate(int updateType, BaseTask task, Object result);

    /** End of the request; result is the text to show. */
    public abstract void onTaskResult(boolean isSuccess, BaseTask task, Object result);

    @Override
    public void onPreExecute() {
        onUpdate(0, null, "请稍候...");
    }

    @Override
    public void onSucceed(Object object) {
        onTaskResult(true, null, "操作成功");
    }

    @Override
    public void onError(WEB_RESPONSE_ERROR error) {
        onTaskResult(false, null, WEB_RESPONSE_ERROR.getMessage(error));
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        onTaskResult(false, null, WebResponseMessage.getMessage(message));
    }
}
