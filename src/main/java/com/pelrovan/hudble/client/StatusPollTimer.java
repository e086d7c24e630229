/*
 * A countdown that, on each tick while the client is updating, calls onStart on the HUD listener.
 * It reaches the client through the message handler that created it, and finishing does nothing.
 */
package com.pelrovan.hudble.client;

import android.os.CountDownTimer;

class StatusPollTimer extends CountDownTimer {

    final ClientMessageHandler handler;

    StatusPollTimer(ClientMessageHandler handler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.handler = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (handler.client.isUpdating() && handler.client.hudListener != null) {
            handler.client.hudListener.onStart();
        }
    }

    @Override
    public void onFinish() {

    }

}
