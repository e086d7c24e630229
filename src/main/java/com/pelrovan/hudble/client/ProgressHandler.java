/*
 * On a message whose what is 111, calls the owner's startSending on this handler's looper. Other
 * messages get only the base Handler handling.
 */
package com.pelrovan.hudble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler extends Handler {
    final HudCommandSender owner;

    ProgressHandler(HudCommandSender owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 111) {
            owner.startSending();
        }
    }
}
