// Stand-in for the Alibaba cloud push SDK: the receiver the SDK hands a pushed message to. The stand-in push
// channel is a broadcast of ACTION_MESSAGE with the message's id, title and content as extras; the app's
// subclass is declared in the manifest for that action.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.alibaba.push2.action.MESSAGE_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, new CPushMessage(intent.getStringExtra("msgid"),
                    intent.getStringExtra("title"), intent.getStringExtra("content")));
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);
}
