/*
 * Runs on the looper it is given, the main looper in BleReader, and passes each message's String
 * payload to handleFrame, ignoring the what code.
 */
package com.pelrovan.hudble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReadHandler extends Handler {
    final BleReader owner;

    ReadHandler(BleReader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        String jsonStr = (String) msg.obj;
        owner.handleFrame(jsonStr);
    }
}
