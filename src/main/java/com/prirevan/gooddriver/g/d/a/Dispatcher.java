package com.prirevan.gooddriver.g.d.a;

import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.task.HttpTask;

/**
 * Turns a backend task's status into one typed call: the server's error answer becomes an E, a
 * missing answer an F. A cancelled callback gets nothing after the start.
 */
abstract class Dispatcher<E, F> implements HttpTask.TaskCallback {

    /** Kinds of missing answer, in the order the failure enums declare them. */
    static final int UNKNOWN = 0, NETWORK = 1, HTTP = 2;

    public void onPreExecute() {
    }

    public void onPostExecute() {
    }

    public void onSucceed(Object result) {
    }

    public void onError(E error) {
    }

    public void onFailed(F failure) {
    }

    public boolean isCancel() {
        return false;
    }

    abstract E error(int code, String message, boolean loginExpired);

    abstract F failure(int kind);

    @Override
    public final void onTaskStart(HttpTask<?> task) {
        onPreExecute();
    }

    @Override
    public final void onTaskResult(HttpTask<?> task, HttpTask.TaskStatus status, Object result) {
        if (isCancel()) return;
        onPostExecute();
        if (status == null) {
            onFailed(failure(UNKNOWN));
            return;
        }
        switch (status) {
            case SUCCEED:
                onSucceed(result);
                break;
            case ERROR:
                if (result instanceof ApiResult) {
                    ApiResult r = (ApiResult) result;
                    onError(error(r.getCode(), r.getMessage(), r.isLoginExpired()));
                } else {
                    onError(error(0, null, false));
                }
                break;
            case IO:
                onFailed(failure(HTTP));
                break;
            case NETWORK:
                onFailed(failure(NETWORK));
                break;
            default:
                onFailed(failure(UNKNOWN));
                break;
        }
    }
}
