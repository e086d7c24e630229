/*
 * Logs the outcome of the tag-and-alias unbind from PushHelper.unbindAliasTag under the label
 * unbindAliasTag: the response on success, or the error code and message on failure.
 */
package com.prirevan.gooddriver.push;

import com.alibaba.sdk.android.push.CommonCallback;

final class UnbindAliasCallback implements CommonCallback {

    @Override
    public void onSuccess(String response) {
        PushHelper.logPush("unbindAliasTag succeed: response=" + response);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        PushHelper.logPush("unbindAliasTag failed: errorCode=" + errorCode + " ;errorMessage=" + errorMessage);
    }

}
