/*
 * Dialog button handler that holds a context, an app version and an optional callback. Button 1
 * starts downloading that version and then calls the callback with null. Every other button does
 * nothing.
 */
package com.prirevan.gooddriver.net.task;

import android.content.Context;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.MessageHelper.ButtonCallback;

final class DeviceBindCallback implements ButtonCallback {

    final Context context;
    final AppVersion device;
    /**
     * Raw type, so it is called with null as its argument.
     */
    final Callback callback;

    DeviceBindCallback(Context context, AppVersion device, Callback callback) {
        this.context = context;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onCallback(int which) {
        if (which == 1) {
            AppUpdateManager.download(context, device);
            if (callback != null) {
                callback.callback(null);
            }
        }
    }
}
