/*
 * Logs the success response, or the failure code and message, of the type-2 bindTag request made
 * by PushHelper.bindTag2, without listing the tags.
 */
package com.prirevan.gooddriver.push;

import com.alibaba.sdk.android.push.CommonCallback;

final class BindTagCallback implements CommonCallback {

    @Override
    public void onSuccess(String response) {
        PushHelper.logPush("bindTag succeed: response=" + response);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        PushHelper.logPush("bindTag failed: errorCode=" + errorCode + " ;errorMessage=" + errorMessage);
    }

}
