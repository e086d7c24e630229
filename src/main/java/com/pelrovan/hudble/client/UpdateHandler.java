/*
 * Carries FirmwareUpdater's posted messages onto the given looper and turns them into listener
 * calls. Code 100 gives progress 0, 111 passes the float in obj as progress, and 101 signals
 * completion.
 */
package com.pelrovan.hudble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelrovan.hudble.util.AppLogger;

class UpdateHandler extends Handler {
    final FirmwareUpdater owner;

    UpdateHandler(FirmwareUpdater owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            if (owner.listener != null) {
                owner.listener.onProgress(0.00f);
            }
        } else if (msg.what == 111) {
            float p = (float) msg.obj;
            if (owner.listener != null) {
                owner.listener.onProgress(p);
            }
        } else if (msg.what == 101) {
            if (owner.listener != null) {
                owner.listener.onComplete();
            }
        } else if (msg.what == 102) {
            AppLogger.warn("UpdataManager", "检验升级文件.");
            if (owner.callback != null) {
                owner.callback.onConnecting();
            }
            // Reposts itself one second later, so code 102 keeps calling onConnecting every second
            // until FirmwareUpdater removes it with cancelTimeout.
            owner.handler.sendEmptyMessageDelayed(102, 1000);
        }
    }
}
