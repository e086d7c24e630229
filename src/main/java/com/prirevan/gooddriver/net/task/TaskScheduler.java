/*
 * Singleton that starts HTTP tasks and refuses a new one while a task with the same key is still
 * listed as running. The key is a hash of the task's class name plus an optional caller key.
 * RegisteredTaskCallback adds each entry when its task starts and removes it when the task
 * finishes.
 */
package com.prirevan.gooddriver.net.task;

import java.util.ArrayList;
import java.util.List;

import com.prirevan.gooddriver.util.HashUtil;

public class TaskScheduler {
    private static volatile TaskScheduler instance;

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }

        return instance;
    }

    private TaskScheduler() {
    }

    final List<TaskEntry> entries = new ArrayList<TaskEntry>();

    static class TaskEntry {
        public final HttpTask task;
        public final String key;

        private TaskEntry(HttpTask task, String key) {
            this.task = task;
            this.key = key;
        }
    }

    private void start(TaskEntry entry) {
        entry.task.start(new RegisteredTaskCallback(this, entry));
    }

    public void addTask(HttpTask task, String taskKey) {
        if (task == null) {
            return;
        }

        // With a null key the hash covers only the class name, so for example two
        // GetLastAppVersionTask instances share a key and only the first runs at a time.
        taskKey = HashUtil.hash(task.getClass().getName() + (taskKey == null ? "" : taskKey));

        synchronized (entries) {
            // a task with the same key is already running
            for (TaskEntry entry : entries) {
                if (entry.key.equals(taskKey)) {
                    return;
                }
            }

            start(new TaskEntry(task, taskKey));
        }
    }

}
