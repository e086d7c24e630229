/*
 * Background task whose work returns an int, delivered unboxed to the int overload of
 * onPostExecute on the main thread.
 */
package com.prirevan.gooddriver.task;

/**
 * 返回值为int类型的异步任务类
 */
public abstract class IntTask extends BackgroundTask<Integer, Void> {

    protected abstract int doInBackground();

    @Override
    final protected Integer doTask() {
        return doInBackground();
    }

    @Override
    final protected void onPostExecute(Integer i) {
        onPostExecute(i.intValue());
    }

    protected void onPostExecute(int i) {

    }

    @Override
    protected void onPreExecute() {

    }
}
