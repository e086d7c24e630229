package com.prirevan.gooddriver.g.d.a;

import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.task.HttpTask;

/**
 * Callback of a backend request: turns the task's status into one typed call. onPreExecute and
 * onPostExecute bracket the request; a cancelled callback gets nothing after the start.
 */
public abstract class d implements HttpTask.TaskCallback {

    public void onPreExecute() {
    }

    public void onPostExecute() {
    }

    public abstract void onSucceed(Object result);

    /** The server answered with an error code. */
    public void onError(i error) {
    }

    /** The request did not get a usable answer (no network, IO, parse failure). */
    public void onFailed(h failure) {
    }

    public boolean isCancel() {
        return false;
    }

    @Override
    public final void onTaskStart(HttpTask<?> task) {
        onPreExecute();
    }

    @Override
    public final void onTaskResult(HttpTask<?> task, HttpTask.TaskStatus status, Object result) {
        if (isCancel()) return;
        onPostExecute();
        if (status == null) {
            onFailed(h.UnknownError);
            return;
        }
        switch (status) {
            case SUCCEED:
                onSucceed(result);
                break;
            case ERROR:
                onError(result instanceof ApiResult ? i.a((ApiResult) result) : new i(0, null, false));
                break;
            case IO:
                onFailed(h.HttpError);
                break;
            case NETWORK:
                onFailed(h.NetworkError);
                break;
            default:
                onFailed(h.UnknownError);
                break;
        }
    }
}
