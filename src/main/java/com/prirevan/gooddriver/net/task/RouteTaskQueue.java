/*
 * Singleton that runs voltage uploads one at a time in the order they were enqueued. enqueue adds
 * a record and starts it if nothing is pending; RouteTaskCallback then advances through
 * pendingTasks and records outcomes in failedTasks and succeededTasks. Those lists are
 * package-visible so the callback can change them under the queue's lock.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.voltage.VoltageRecord;

import java.util.ArrayList;
import java.util.List;

public class RouteTaskQueue {
  /**
   * The field is volatile so the unsynchronized first check in getInstance sees a fully built
   * queue.
   */
  private static volatile RouteTaskQueue instance;

  final List<VoltageRecord> pendingTasks = new ArrayList<>();
  final List<VoltageRecord> failedTasks = new ArrayList<>();
  final List<VoltageRecord> succeededTasks = new ArrayList<>();

  private RouteTaskQueue() {}

  public static RouteTaskQueue getInstance() {
    if (instance == null) {
      synchronized (RouteTaskQueue.class) {
        if (instance == null) {
          instance = new RouteTaskQueue();
        }
      }
    }
    return instance;
  }

  /**
   * This only drops the reference. A callback that still holds the old queue keeps using it.
   */
  public static void clearInstance() {
    if (instance != null) {
      synchronized (RouteTaskQueue.class) {
        instance = null;
      }
    }
  }

  /**
   * This returns false for null, or for any record whose source ID is already pending, failed or
   * succeeded in this run, so each source is uploaded at most once per run. The record starts at
   * once only when the pending list was empty. Otherwise it waits for the callback to reach it.
   */
  public boolean enqueue(VoltageRecord task) {
    if (task == null) {
      return false;
    }
    synchronized (this) {
      for (VoltageRecord running : pendingTasks) {
        if (task.getSourceId() == running.getSourceId()) {
          return false;
        }
      }
      for (VoltageRecord failed : failedTasks) {
        if (task.getSourceId() == failed.getSourceId()) {
          return false;
        }
      }
      for (VoltageRecord succeeded : succeededTasks) {
        if (task.getSourceId() == succeeded.getSourceId()) {
          return false;
        }
      }
      if (pendingTasks.isEmpty()) {
        pendingTasks.add(task);
        startTask(task);
      } else {
        pendingTasks.add(task);
      }
      return true;
    }
  }

  /**
   * Each upload gets its own callback, which ties its outcome back to this queue and this record.
   */
  final void startTask(VoltageRecord task) {
    new VoltageUploadTask(task).start(new RouteTaskCallback(this, task));
  }
}
