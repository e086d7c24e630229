/*
 * Bridges a dialog ButtonCallback to a task Callback: only button code 1 triggers it, and the
 * callback always receives null.
 */
package com.prirevan.gooddriver.tool;

import com.prirevan.gooddriver.task.Callback;

final class CallbackAdapter implements MessageHelper.ButtonCallback {
    final Callback callback;

    CallbackAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallback(int which) {
        if (which == 1) {
            this.callback.callback(null);
        }
    }
}
