/*
 * Runs on BleReader's single worker thread after each chunk is appended. It pulls every complete
 * frame from the shared buffer with nextFrame and posts each one as a what-1 message to the
 * owner's handler. It stops when the triggering chunk is empty or exactly "^$", when the buffer
 * lacks either marker, or when nextFrame finds no complete frame.
 */
package com.pelrovan.hudble.client;

import android.os.Message;
import android.text.TextUtils;

class FrameExtractor implements Runnable {
    final BleReader owner;
    final String text;

    FrameExtractor(BleReader owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        while (true) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (text.equals("^$")) {
                return;
            }
            if (!owner.buffer.toString().contains("^")) {
                return;
            }

            if (!owner.buffer.toString().contains("$")) {
                return;
            }
            String tmp = owner.nextFrame();

            if (tmp == null) {
                return;
            }
            Message m = Message.obtain();
            m.what = 1;
            m.obj = tmp;
            owner.handler.sendMessage(m);
        }
    }
}
