/*
 * Listener for one voltage upload run by RouteTaskQueue. Every outcome records the task in the
 * succeeded or failed list, removes it from pending and starts the next pending task. When nothing
 * is left pending, it clears the history lists, starts a user sync flagged for voltage and drops
 * the queue singleton. All of this runs while holding the queue's monitor, the same lock enqueue
 * uses.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;

class RouteTaskCallback extends NoOpTaskListener {
    final RouteTaskQueue queue;
    final VoltageRecord task;

    RouteTaskCallback(RouteTaskQueue queue, VoltageRecord task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void onSucceed(Object result) {
        // The three callbacks share one lock with enqueue, so no task can be added while pending
        // is being advanced or reset.
        synchronized (queue) {
            queue.succeededTasks.add(task);
            processNext();
        }
    }

    @Override
    public void onError(ApiResult e) {
        synchronized (queue) {
            queue.failedTasks.add(task);
            processNext();
        }
    }

    @Override
    public void onFailed(RequestError error) {
        synchronized (queue) {
            queue.failedTasks.add(task);
            processNext();
        }
    }

    /**
     * Removing the finished task before reading the head keeps the rule that index 0 of
     * pendingTasks is the task currently running.
     */
    private void processNext() {
        queue.pendingTasks.remove(task);
        if (!queue.pendingTasks.isEmpty()) {
            queue.startTask(queue.pendingTasks.get(0));
        } else {
            queue.failedTasks.clear();
            queue.succeededTasks.clear();
            // The sync uses the IDs of the last finished task only.
            UserStatus userStatus = new UserStatus();
            userStatus.setIds(task.getUserId(), task.getUV_ID());
            userStatus.markVoltage();
            new UserSyncTask2(userStatus).start();
            // Once the singleton is cleared, the next getInstance starts with empty lists, so
            // deduplication covers only a single run.
            RouteTaskQueue.clearInstance();
        }
    }
}
