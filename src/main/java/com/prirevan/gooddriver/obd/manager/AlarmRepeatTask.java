package com.prirevan.gooddriver.obd.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;

class AlarmRepeatTask implements Runnable {
    AlarmRepeatTask(AlarmScheduler scheduler, AlarmManager alarmManager, int alarmType, PendingIntent operation, long intervalMillis) {
        this.owner = scheduler;
        this.alarmManager = alarmManager;
        this.alarmType = alarmType;
        this.operation = operation;
        this.intervalMillis = intervalMillis;
    }

    final AlarmScheduler owner;
    final AlarmManager alarmManager;
    final int alarmType;
    final PendingIntent operation;
    final long intervalMillis;

    @Override
    public void run() {
        // Trigger time 0 is in the past, so AlarmManager fires the operation right away.
        alarmManager.set(alarmType, 0, operation);
        owner.onAlarmRepeat();
        // Reposts itself every interval while it is still the scheduler's pending task, so a
        // cancel or a new task from another thread during this run ends the repeats.
        synchronized (owner) {
            if (owner.pendingTask == this)
                owner.handler.postDelayed(this, intervalMillis);
        }
    }
}
