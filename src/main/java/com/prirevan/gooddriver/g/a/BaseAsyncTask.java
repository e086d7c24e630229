package com.prirevan.gooddriver.g.a;

import com.prirevan.gooddriver.task.BackgroundTask;

/**
 * Work done off the main thread whose result comes back on the main thread: doInBackground runs
 * on a worker thread and must not touch views, onPostExecute gets its result.
 */
public abstract class BaseAsyncTask<T> extends BackgroundTask<T, Void> {

    protected abstract T doInBackground();

    @Override
    protected final T doTask() {
        return doInBackground();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(T result) {
    }
}
