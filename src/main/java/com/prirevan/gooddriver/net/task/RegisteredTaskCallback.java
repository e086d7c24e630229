/*
 * Task listener that keeps the scheduler's list of running entries current: each entry is added
 * when its task starts and removed when it finishes, under the same lock that addTask holds for
 * its duplicate check.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.NoOpTaskListener;

class RegisteredTaskCallback extends NoOpTaskListener {

    final TaskScheduler owner;
    final TaskScheduler.TaskEntry entry;

    RegisteredTaskCallback(TaskScheduler owner, TaskScheduler.TaskEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void onPostExecute() {
        synchronized (owner.entries) {
            owner.entries.remove(entry);
        }
    }

    @Override
    public void onPreExecute() {
        synchronized (owner.entries) {
            owner.entries.add(entry);
        }
    }
}
