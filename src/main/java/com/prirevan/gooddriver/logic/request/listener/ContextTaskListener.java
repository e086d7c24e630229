package com.prirevan.gooddriver.logic.request.listener;

import android.content.Context;

import com.prirevan.gooddriver.net.callback.DialogTaskListener;

/**
 * A task listener bound to a screen: a loading dialog while the task runs, a toast on failure;
 * the caller gives onSucceed.
 */
public abstract class ContextTaskListener extends DialogTaskListener {

    public ContextTaskListener(Context context) {
        super(context);
    }
}
