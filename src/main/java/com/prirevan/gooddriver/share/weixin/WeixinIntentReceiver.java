/*
 * Receives the rebroadcast result intent for one sender and has that sender's API parse it. A
 * fresh event handler carries the response back to the sender.
 */
package com.prirevan.gooddriver.share.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;

class WeixinIntentReceiver extends BroadcastReceiver {
    final WeixinBaseSender owner;

    WeixinIntentReceiver(WeixinBaseSender owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = owner.mWeixinApi;
        // The handle is null after destroy, so late broadcasts are ignored.
        if (api == null) {
            return;
        }
        api.handleIntent(intent, new WeixinEventHandler(this));
    }
}
