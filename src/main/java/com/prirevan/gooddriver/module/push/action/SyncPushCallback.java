/*
 * Listener that broadcasts its VehicleSyncPush owner as a user-data change once the user sync task
 * succeeds. The task's own result is not used.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.module.push.PushBroadcaster;

class SyncPushCallback extends com.prirevan.gooddriver.net.callback.NoOpTaskListener {
    final VehicleSyncPush owner;
    final Context context;

    SyncPushCallback(VehicleSyncPush owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onSucceed(Object parseResult) {
        // 发送广播
        PushBroadcaster.getInstance(context).sendUserDataChanged(owner);
    }
}
