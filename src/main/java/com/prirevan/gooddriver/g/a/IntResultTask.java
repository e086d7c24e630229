package com.prirevan.gooddriver.g.a;

import com.prirevan.gooddriver.task.BackgroundTask;

/**
 * Work done off the main thread with a whole-number result (0 when there is nothing to report);
 * onPostExecute gets it on the main thread.
 */
public abstract class IntResultTask extends BackgroundTask<Integer, Void> {

    protected abstract int doInBackground();

    @Override
    protected final Integer doTask() {
        return doInBackground();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected final void onPostExecute(Integer result) {
        onPostExecute(result == null ? 0 : result.intValue());
    }

    protected void onPostExecute(int result) {
    }
}
