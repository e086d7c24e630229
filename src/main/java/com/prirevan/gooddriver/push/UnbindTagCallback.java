package com.prirevan.gooddriver.push;

import com.alibaba.sdk.android.push.CommonCallback;

/**
 * Logs the outcome of the type-2 tag unbind from PushHelper.unbindTag2: the response on success,
 * or the error code and message on failure.
 */
final class UnbindTagCallback implements CommonCallback {

    @Override
    public void onSuccess(String response) {
        PushHelper.logPush("unbindTag succeed: response=" + response);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        PushHelper.logPush("unbindTag failed: errorCode=" + errorCode + " ;errorMessage=" + errorMessage);
    }

}
