/*
 * Logs the outcome of the tag-and-alias bind started by PushHelper.bindAliasTag. On success it
 * joins the kept tags with a trailing comma, so {"a","b"} logs as tagList=a,b, and an empty array
 * logs an empty list.
 */
package com.prirevan.gooddriver.push;

import com.alibaba.sdk.android.push.CommonCallback;

final class BindAliasTagCallback implements CommonCallback {

    final String[] tags;

    BindAliasTagCallback(String[] tags) {
        this.tags = tags;
    }

    @Override
    public void onSuccess(String response) {
        StringBuilder tagList = new StringBuilder();
        // A null tags array would throw NullPointerException here, in the callback rather than at
        // the call site.
        for (String str : tags) {
            tagList.append(str).append(",");
        }
        PushHelper.logPush("bindAliasTag succeed: response=" + response + ",tagList=" + tagList);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        PushHelper.logPush("bindAliasTag failed: errorCode=" + errorCode + " ;errorMessage=" + errorMessage);
    }

}
