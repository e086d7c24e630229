/*
 * Forwards the firmware updater's completion, progress values and error codes, unchanged, to the
 * client's event listener. Each call is dropped when no listener is set, and nothing is queued for
 * a listener registered later.
 */
package com.pelrovan.hudble.client;

// UpdateCallback 固件升级回调类
class ProgressCallbacks implements UpdateCallback {

    final HudClient client;

    ProgressCallbacks(HudClient client) {
        this.client = client;
    }

    @Override
    public void onComplete() {
        if (client.eventListener != null) {
            client.eventListener.onFinished();
        }
    }

    @Override
    public void onProgress(float progress) {
        if (client.eventListener != null) {
            client.eventListener.onProgress(progress);
        }
    }

    @Override
    public void onError(int type) {
        if (client.eventListener != null) {
            client.eventListener.onError(type);
        }
    }

}
