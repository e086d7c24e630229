/*
 * Logs the result of a removeAlias request. The alias from PushHelper.removeAlias2 is kept so the
 * success line names it; the failure line carries only the error code and message.
 */
package com.prirevan.gooddriver.push;

import com.alibaba.sdk.android.push.CommonCallback;

final class RemoveAliasCallback implements CommonCallback {

    final String alias;

    RemoveAliasCallback(String alias) {
        this.alias = alias;
    }

    @Override
    public void onSuccess(String response) {
        PushHelper.logPush("removeAlias " + alias + " succeed: response=" + response);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        PushHelper.logPush("removeAlias failed: errorCode=" + errorCode + " ;errorMessage=" + errorMessage);
    }

}
