/*
 * Background task with no result: doInBackground runs off the main thread, then onComplete runs on
 * the main thread; progress values have type T.
 */
package com.prirevan.gooddriver.task;

/**
 * 无返回值的异步任务类
 *
 * @param <T> 进度类型
 */
public abstract class VoidTask<T> extends BackgroundTask<Void, T> {

    protected abstract void doInBackground();

    protected void onComplete() {

    }

    @Override
    final protected Void doTask() {
        doInBackground();
        return null;
    }

    @Override
    final protected void onPostExecute(Void v) {
        onComplete();
    }

    @Override
    protected void onPreExecute() {

    }
}
