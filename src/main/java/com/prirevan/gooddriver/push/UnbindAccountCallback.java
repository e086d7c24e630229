/*
 * Logs the success response, or the failure code and message, of the account unbind started by
 * PushHelper.unbindAccount2. Both lines only echo what the service returns.
 */
package com.prirevan.gooddriver.push;

import com.alibaba.sdk.android.push.CommonCallback;

final class UnbindAccountCallback implements CommonCallback {

    @Override
    public void onSuccess(String response) {
        PushHelper.logPush("unbindAccount succeed: response=" + response);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        PushHelper.logPush("unBindAccount failed: errorCode=" + errorCode + " ;errorMessage=" + errorMessage);
    }

}
