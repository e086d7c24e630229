/*
 * Logs whether registering the push channel in PushHelper.initPush succeeded, with the response,
 * or failed, with the error code and message.
 */
package com.prirevan.gooddriver.push;

import com.alibaba.sdk.android.push.CommonCallback;

final class RegisterCallback implements CommonCallback {

    @Override
    public void onSuccess(String response) {
        PushHelper.logPush("register succeed: response=" + response);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        PushHelper.logPush("register failed: errorCode=" + errorCode + " ;errorMessage=" + errorMessage);
    }
    
}
