package com.prirevan.gooddriver.web.task;

import com.prirevan.gooddriver.net.task.ServiceTask;

/**
 * Base of the vehicle settings' server tasks: an app backend task (ServiceTask), so that
 * BaseTask.TaskStatus is the status every task reports.
 */
public abstract class BaseTask extends ServiceTask {

    protected BaseTask(String work) {
        super(work);
    }
}
