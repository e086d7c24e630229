package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.HttpTask;

/**
 * Runs one backend request on the calling thread (the request stores what it loads) and tells how
 * it went.
 */
public abstract class WebLoader {

    public enum Result {
        SUCCEED, ERROR, FAILED
    }

    /** The request to run. */
    protected abstract HttpTask<?> createTask();

    /** Runs the request and waits for it. */
    public Result loadData() {
        HttpTask.TaskStatus status = createTask().doTaskSync();
        if (status == HttpTask.TaskStatus.SUCCEED) return Result.SUCCEED;
        if (status == HttpTask.TaskStatus.ERROR) return Result.ERROR;
        return Result.FAILED;
    }
}
