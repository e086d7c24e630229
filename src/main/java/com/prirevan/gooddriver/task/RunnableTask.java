/*
 * Runs a Runnable on the main thread after an empty trip through a background thread; doTask does
 * no work.
 */
package com.prirevan.gooddriver.task;

/**
 * 执行回调函数的异步任务类
 */
public class RunnableTask extends BackgroundTask<Void, Void> {

    private Runnable callback;

    public void executeWithCallback(Runnable callback) {
        // A null callback is rejected before the task starts.
        if (callback == null) {
            throw new NullPointerException();
        }

        this.callback = callback;

        execute();
    }

    @Override
    protected Void doTask() {
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        callback.run();
    }

    @Override
    protected void onPreExecute() {

    }
}
