/*
 * A countdown whose every tick, while an update is in progress and the client state is positive,
 * stops status polling and reports onStart to the HUD listener. Finishing does nothing.
 */
package com.pelrovan.hudble.client;

import android.os.CountDownTimer;

class HeartbeatTimer extends CountDownTimer {

    final HudClient client;

    HeartbeatTimer(HudClient client, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.client = client;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (client.isUpdating() && client.state > 0) {
            client.stopPolling();

            if (client.hudListener != null) {
                client.hudListener.onStart();
            }
        }
    }

    @Override
    public void onFinish() {

    }

}
