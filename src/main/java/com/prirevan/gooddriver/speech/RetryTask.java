/*
 * A delayed task that tries to restart wake-word listening. On failure it asks WakeupManager for
 * another capped retry.
 */
package com.prirevan.gooddriver.speech;

class RetryTask implements Runnable {

    final WakeupManager manager;

    RetryTask(WakeupManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.startWakeup()) {
            manager.scheduleRetry();
        }
    }
}
