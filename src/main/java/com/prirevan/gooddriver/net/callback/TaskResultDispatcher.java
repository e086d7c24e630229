/*
 * Adapts HttpTask's callback to a simpler listener. Task start calls onPreExecute, and each result
 * is routed by its TaskStatus to onSucceed, onError or onFailed. Subclasses supply these hooks and
 * the cancel check.
 */
package com.prirevan.gooddriver.net.callback;

import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.HttpTask.TaskCallback;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;

public abstract class TaskResultDispatcher implements TaskCallback {

    public abstract void onPreExecute();

    public abstract void onPostExecute();

    public abstract void onSucceed(Object parseResult);

    public abstract void onError(ApiResult apiResult);

    public abstract void onFailed(RequestError error);

    public abstract boolean isCancel();

    @Override
    public final void onTaskStart(HttpTask<?> task) {
        onPreExecute();
    }

    @Override
    public final void onTaskResult(HttpTask<?> task, TaskStatus status, Object result) {
        // A cancelled listener also skips onPostExecute, so its cleanup hook does not run.
        if (isCancel()) return;
        onPostExecute();
        switch (status) {
            case SUCCEED:
                onSucceed(result);
                break;
            case ERROR:
                // ERROR results are cast to ApiResult, so any other object here throws
                // ClassCastException.
                onError((ApiResult) result);
                break;
            case IO:
                // IO, NETWORK and FAILED each map to a fixed RequestError, so the user sees one
                // set message per kind.
                onFailed(RequestError.HttpError);
                break;
            case NETWORK:
                onFailed(RequestError.NetworkError);
                break;
            case FAILED:
                onFailed(RequestError.UnknownError);
                break;
        }
    }
}
