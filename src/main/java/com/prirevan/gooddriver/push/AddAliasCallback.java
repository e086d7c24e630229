/*
 * Logs the result of an addAlias request under the AliPush tag. The alias from
 * PushHelper.addAlias2 is kept so the success line names it; the failure line carries only the
 * error code and message.
 */
package com.prirevan.gooddriver.push;

import com.alibaba.sdk.android.push.CommonCallback;

final class AddAliasCallback implements CommonCallback {

    final String alias;

    AddAliasCallback(String alias) {
        this.alias = alias;
    }

    @Override
    public void onSuccess(String response) {
        PushHelper.logPush("addAlias " + alias + " succeed: response=" + response);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        PushHelper.logPush("addAlias failed: errorCode=" + errorCode + " ;errorMessage=" + errorMessage);
    }

}
