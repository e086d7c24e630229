/*
 * Listener that broadcasts its RequestStatusPush owner as a ride request once the auto-navigation
 * fetch succeeds. The fetched result itself is not passed on.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.module.push.PushBroadcaster;

class StateReportCallback extends com.prirevan.gooddriver.net.callback.NoOpTaskListener {
    final RequestStatusPush owner;
    final Context context;

    StateReportCallback(RequestStatusPush owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onSucceed(Object parseResult) {
        // 发送广播
        PushBroadcaster.getInstance(context).sendRideRequest(owner);
    }
}
