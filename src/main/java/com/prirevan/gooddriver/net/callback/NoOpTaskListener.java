/*
 * Dispatcher whose every callback is empty and whose isCancel always returns false, so a task can
 * run with no reaction to its start or its result.
 */
package com.prirevan.gooddriver.net.callback;

public class NoOpTaskListener extends TaskResultDispatcher {
    @Override
    public void onSucceed(Object parseResult) {

    }

    @Override
    public void onError(ApiResult apiResult) {

    }

    @Override
    public void onFailed(RequestError error) {

    }

    @Override
    public boolean isCancel() {
        return false;
    }

    @Override
    public void onPostExecute() {

    }

    @Override
    public void onPreExecute() {

    }
}
