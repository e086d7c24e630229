package com.prirevan.gooddriver.task.vehicle.callback;

import android.content.Context;

import com.prirevan.gooddriver.net.callback.DialogTaskListener;

/**
 * A task listener that shows a progress dialog with the message while the task runs and a toast
 * on failure; the caller gives onSucceed.
 */
public abstract class ProgressTaskCallback extends DialogTaskListener {

    public ProgressTaskCallback(Context context, int messageId) {
        super(context, messageId);
    }

    public ProgressTaskCallback(Context context, String message) {
        super(context, message);
    }
}
