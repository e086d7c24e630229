package com.prirevan.gooddriver.task.web.base;

import com.prirevan.gooddriver.net.callback.ToastTaskListener;

/**
 * A task listener that toasts errors and failures; the caller gives onSucceed and overrides the
 * rest as needed.
 */
public abstract class BaseTaskListener extends ToastTaskListener {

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
