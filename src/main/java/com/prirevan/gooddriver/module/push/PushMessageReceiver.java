package com.prirevan.gooddriver.module.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

/**
 * Receives the messages the cloud push service delivers to this app and hands their JSON content to
 * PushRouter.
 */
public class PushMessageReceiver extends MessageReceiver {
    @Override
    protected void onMessage(Context context, CPushMessage message) {
        PushRouter.route(context, message.getContent());
    }
}
