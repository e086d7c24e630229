package com.prirevan.gooddriver.web.task.handler;

import android.content.Context;

import com.prirevan.gooddriver.net.callback.DialogTaskListener;

/**
 * A task listener that shows a loading dialog with the message while the task runs and a toast
 * on failure; the caller gives onSucceed.
 */
public abstract class LoadingTaskHandler extends DialogTaskListener {

    public LoadingTaskHandler(Context context, int messageId) {
        super(context, messageId);
    }

    public LoadingTaskHandler(Context context, String message) {
        super(context, message);
    }
}
