/*
 * Imitates AlarmManager alarms by posting tasks on a Handler; when a task runs, it calls
 * AlarmManager.set with trigger time 0. Only one task is pending at a time: each schedule call
 * removes the earlier pending task before posting its own, and cancelScheduled removes it without
 * a replacement. pendingTask is guarded by this object's monitor, which AlarmRepeatTask also locks
 * so that it reposts itself only while it is still pendingTask.
 */
package com.prirevan.gooddriver.obd.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Handler;

import com.prirevan.gooddriver.module.phone.DeviceType;

public class AlarmScheduler {

    /**
     * Returns true only on MIUI devices whose release string sorts, as plain text, in the range
     * from "4.1.0" up to but not including "4.4.0"; for example "4.3" passes, while "4.1" fails
     * because it sorts before "4.1.0".
     */
    public static boolean isAlarmSupported() {
        if (DeviceType.miui) {
            String version = Build.VERSION.RELEASE;
            return (version != null && version.compareTo("4.1.0") >= 0 && version.compareTo("4.4.0") < 0);
        }
        return false;
    }

    /**
     * Created with no Looper argument, so it runs tasks on the Looper of the thread that
     * constructs this scheduler.
     */
    final Handler handler = new Handler();
    Runnable pendingTask = null;

    public void scheduleOnce(AlarmManager alarmManager, int alarmType, long delayMillis, PendingIntent operation) {
        AlarmOnceTask onceTask = new AlarmOnceTask(this, alarmManager, alarmType, operation);
        synchronized (this) {
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
            }
            pendingTask = onceTask;
            handler.postDelayed(onceTask, delayMillis);
        }
    }

    /**
     * Hook that AlarmRepeatTask calls after each alarm it sets and before it reposts itself; it
     * does nothing here, so subclasses can react to each repeat.
     */
    protected void onAlarmRepeat() {
    }

    public void scheduleRepeating(AlarmManager alarmManager, int alarmType, long intervalMillis, PendingIntent operation) {
        AlarmRepeatTask repeatTask = new AlarmRepeatTask(this, alarmManager, alarmType, operation, intervalMillis);
        synchronized (this) {
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
            }
            pendingTask = repeatTask;
            handler.postDelayed(repeatTask, intervalMillis);
        }
    }

    public void cancelScheduled() {
        synchronized (this) {
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        }
    }
}
