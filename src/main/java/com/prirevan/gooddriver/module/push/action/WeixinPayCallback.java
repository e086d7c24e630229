/*
 * Broadcasts a payment action through PushBroadcaster when its update task succeeds with a true
 * result.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;

class WeixinPayCallback extends NoOpTaskListener {
    final WeixinPayAction action;
    final Context context;

    WeixinPayCallback(WeixinPayAction action, Context context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void onSucceed(Object result) {
        // The result is cast to Boolean and unboxed; false sends nothing.
        if ((Boolean) result) {
            PushBroadcaster.getInstance(context)
                .sendWeixinPayResult(action);
        }
    }
}
