/*
 * Minimal async task. execute runs onPreExecute on the calling thread, then doTask on the given
 * ExecutorService or a new thread. A TaskResult is then posted to a Handler on the main looper,
 * which delivers onPostExecute on the main thread. publishProgress takes the same route to
 * onProgressUpdate. One handler is shared by every task, and each message carries its task inside
 * a TaskResult.
 */
package com.prirevan.gooddriver.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;

abstract public class BackgroundTask<T, E> {

    static final int REQUEST_RESULT = 0;

    private static final int REQUEST_UPDATE = 1;

    static Handler mInternalHandler = new MainHandler();

    private boolean isRunning = false;

    private ExecutorService mExecutorService;

    public BackgroundTask() {
        this(null);
    }

    BackgroundTask(ExecutorService mExecutorService) {
        super();
        this.mExecutorService = mExecutorService;
    }

    abstract protected T doTask();

    protected void onProgressUpdate(E e) {

    }

    public final void execute() {

        // isRunning is never cleared, so each instance can be executed once; a second call throws.
        if (isRunning) {
            throw new IllegalThreadStateException("the task is running");
        }

        isRunning = true;

        // Runs before the work is queued, on whatever thread called execute.
        onPreExecute();

        TaskRunnable<T, E> run = new TaskRunnable<>(this);
        if (mExecutorService != null) {
            mExecutorService.execute(run);
        } else {
            new Thread(run).start();
        }
    }

    abstract protected void onPostExecute(T result);

    abstract protected void onPreExecute();

    public final void publishProgress(E e) {
        // Callable from the worker thread; the value reaches onProgressUpdate on the main thread.
        mInternalHandler.obtainMessage(REQUEST_UPDATE, new TaskResult<>(this, null, e)).sendToTarget();
    }

    static class TaskResult<T, E> {

        private T result;

        private E progress;

        private BackgroundTask<T, E> owner;

        TaskResult(BackgroundTask<T, E> owner, T result, E progress) {
            this.owner = owner;
            this.result = result;
            this.progress = progress;
        }

        private void notifyResult() {
            this.owner.onPostExecute(result);
        }

        private void notifyProgress() {
            this.owner.onProgressUpdate(progress);
        }

    }

    private static class MainHandler extends Handler {

        MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            TaskResult taskResult = (TaskResult) msg.obj;
            switch (msg.what) {
                // msg.what selects the callback, and other codes are ignored.
                case REQUEST_RESULT:
                    taskResult.notifyResult();
                    break;
                case REQUEST_UPDATE:
                    taskResult.notifyProgress();
                    break;
            }
        }
    }

}
