/*
 * Logs the outcome of a bindAccount request. The account from PushHelper.bindAccount2 is kept, so
 * both the success and failure lines name it, and the failure line includes it twice.
 */
package com.prirevan.gooddriver.push;

import com.alibaba.sdk.android.push.CommonCallback;

final class BindAccountCallback implements CommonCallback {

    final String account;

    BindAccountCallback(String account) {
        this.account = account;
    }

    @Override
    public void onSuccess(String response) {
        PushHelper.logPush("bindAccount " + account + " succeed: response=" + response);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        PushHelper.logPush("bindAccount " + account + " failed: errorCode=" + errorCode + " ;errorMessage=" + errorMessage + " ;account=" + account);
    }

}
