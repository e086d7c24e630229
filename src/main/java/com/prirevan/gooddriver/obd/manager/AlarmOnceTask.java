/*
 * Runnable that, when a Handler runs it, sets an AlarmManager alarm of the stored type with
 * trigger time 0 for the stored PendingIntent, so the delay comes only from when AlarmScheduler
 * posts it.
 */
package com.prirevan.gooddriver.obd.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;

class AlarmOnceTask implements Runnable {
    AlarmOnceTask(AlarmScheduler scheduler, AlarmManager alarmManager, int alarmType, PendingIntent operation) {
        this.owner = scheduler;
        this.alarmManager = alarmManager;
        this.alarmType = alarmType;
        this.operation = operation;
    }

    final AlarmScheduler owner;
    final AlarmManager alarmManager;
    final int alarmType;
    final PendingIntent operation;

    @Override
    public void run() {
        alarmManager.set(alarmType, 0, operation);
    }
}
