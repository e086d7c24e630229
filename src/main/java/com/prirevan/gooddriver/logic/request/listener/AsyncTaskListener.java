package com.prirevan.gooddriver.logic.request.listener;

import com.prirevan.gooddriver.net.callback.ToastTaskListener;

/**
 * A task listener that toasts errors and failures; the caller gives onSucceed and overrides the
 * start, end and cancel checks as needed.
 */
public abstract class AsyncTaskListener extends ToastTaskListener {

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute() {
    }

    @Override
    public boolean isCancel() {
        return false;
    }
}
