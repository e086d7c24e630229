/*
 * Toast listener whose start, finish and success callbacks are empty; error and failure toasts are
 * inherited from ToastTaskListener.
 */
package com.prirevan.gooddriver.net.callback;

public class SilentToastTaskListener extends ToastTaskListener {

    @Override
    public boolean isCancel() {
        throw null;
    }

    @Override
    public void onPostExecute() {

    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onSucceed(Object parseResult) {

    }
}
