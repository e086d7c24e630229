/*
 * Background task returning a T from doInBackground, run on a new thread or the given executor,
 * with an empty pre-execute step.
 */
package com.prirevan.gooddriver.task;

import java.util.concurrent.ExecutorService;

public abstract class ResultTask<T> extends BackgroundTask<T, Void> {

    public ResultTask() {
        super();
    }

    public ResultTask(ExecutorService mExecutorService) {
        super(mExecutorService);
    }

    protected abstract T doInBackground();

    @Override
    final protected T doTask() {
        return doInBackground();
    }

    @Override
    protected void onPreExecute() {

    }

}
