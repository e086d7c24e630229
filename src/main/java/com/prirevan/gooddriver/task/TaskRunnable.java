/*
 * Worker-side body: calls doTask and posts its result to the main-thread handler; if doTask
 * throws, nothing is posted.
 */
package com.prirevan.gooddriver.task;

class TaskRunnable<T, E> implements Runnable {

    final BackgroundTask<T, E> task;

    TaskRunnable(BackgroundTask<T, E> task1) {
        this.task = task1;
    }

    public void run() {
        BackgroundTask.mInternalHandler.obtainMessage(BackgroundTask.REQUEST_RESULT,
                new BackgroundTask.TaskResult<>(task, task.doTask(), null)).sendToTarget();
    }
}
