/*
 * Adapts a network task's listener to a single Callback. Success passes the result cast to String,
 * while API errors and request failures both pass null, so the callback cannot tell them apart.
 * The task counts as cancelled once the owner's service is null.
 */
package com.prirevan.gooddriver.module.rearview;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;

class StringTaskListener extends NoOpTaskListener {
    final DrivingBroadcastHandler owner;
    private final Callback callback;

    StringTaskListener(DrivingBroadcastHandler owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public boolean isCancel() {
        return this.owner.service == null;
    }

    @Override
    public void onSucceed(Object result) {
        deliver((String) result);
    }

    @Override
    public void onError(ApiResult result) {
        deliver(null);
    }

    @Override
    public void onFailed(RequestError error) {
        deliver(null);
    }

    private void deliver(String result) {
        this.callback.callback(result);
    }
}
