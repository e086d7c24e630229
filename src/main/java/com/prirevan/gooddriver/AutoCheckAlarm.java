package com.prirevan.gooddriver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The repeating alarm of the old ignition auto-check: every 10 minutes AlarmBroadcastReceiver
 * checks the user's auto-connect hours and connects to the box inside them.
 */
public class AutoCheckAlarm {
    private static final long INTERVAL = 10 * 60 * 1000L;

    private boolean started;

    public synchronized void start(Context context) {
        if (started) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                android.os.SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pendingIntent(context));
        started = true;
    }

    public synchronized void stop(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent(context));
        }
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    private static PendingIntent pendingIntent(Context context) {
        // Named, not referenced, so the application class does not pull the old receiver in.
        Intent intent = new Intent().setClassName(context, "com.prirevan.gooddriver.main.broadcast.AlarmBroadcastReceiver");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
