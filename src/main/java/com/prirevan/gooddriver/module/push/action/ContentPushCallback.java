/*
 * Listener for the tire-data fetch that NotificationPush starts. When the fetch succeeds, it
 * broadcasts the stored target push as a tire alert. Failure handling is left to the base
 * listener.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.module.push.PushBroadcaster;

class ContentPushCallback extends com.prirevan.gooddriver.net.callback.NoOpTaskListener {
    final NotificationPush owner;
    final Context context;
    final NotificationPush target;

    ContentPushCallback(NotificationPush owner, Context context, NotificationPush target) {
        this.owner = owner;
        this.context = context;
        this.target = target;
    }

    @Override
    public void onSucceed(Object parseResult) {
        // The parse result is not used; the broadcast carries the target push itself.
        PushBroadcaster.getInstance(context).sendTireAlert(target);
    }
}
