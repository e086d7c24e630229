/*
 * Singleton that switches auto-connect on and off for one vehicle. It does this with a repeating
 * AlarmManager broadcast to ConnectReceiver every 20 seconds, and it tracks whether that loop is
 * enabled. connectState starts at 0, which means unknown. It is then set by start, by cancel, by
 * ConnectReceiver through setConnectEnabled, or by probing for the pending broadcast.
 * ConnectStateNotifier reads isAutoConnectRunning() to decide whether an attempt in flight should
 * cancel, so STATE_PENDING counts the alarm as on while telling running attempts to stop.
 */
package com.prirevan.gooddriver.obd.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.log.ObdLogger;

public class ConnectAgent
{
    /**
     * The initial value 0 matches none of these codes, so both query methods rebuild the state
     * before answering.
     */
    private static final int STATE_ENABLED = 1;
    private static final int STATE_DISABLED = 2;
    private static final int STATE_PENDING = 4;
    private static volatile ConnectAgent instance;

    private final Context context;
    private final AlarmScheduler scheduler;
    private final AlarmManager alarmManager;

    private int connectState = 0;
    private int vehicleId;

    private ConnectAgent(Context context)
    {
        this.context = context.getApplicationContext();
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // The extra scheduler exists only where AlarmScheduler reports alarm support, and every
        // use checks it for null.
        scheduler = AlarmScheduler.isAlarmSupported() ? new DelayedConnectTask(this) : null;
    }

    public static ConnectAgent getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (ConnectAgent.class)
            {
                if (instance == null) instance = new ConnectAgent(context);
            }
        }

        return instance;
    }

    /**
     * 开启自动连接
     */
    private void startAutoConnectAlarm(int vid)
    {
        if (vid <= 0) return;
        // A repeat call for the vehicle that is already enabled does nothing, so repeated start
        // requests do not reset the alarm.
        if (connectState == STATE_ENABLED && vehicleId == vid) return;

        vehicleId = vid;

        logConnect(" 开启自动连接");

        Intent intent = new Intent(context, ConnectReceiver.class);
        intent.putExtra("action", "start");
        intent.putExtra("UV_ID", vid);

        // The same target class and request code 0 give a single PendingIntent slot, so
        // FLAG_UPDATE_CURRENT swaps in the new UV_ID extra instead of adding a second alarm. A
        // first trigger time of 0 in elapsed-realtime terms is already past, so the first
        // broadcast goes out at once.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // repeat the connect attempt every 20 seconds
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, 20000L, pending);
        if (scheduler != null)
            scheduler.scheduleRepeating(alarmManager, 0, 20000L, pending);
        connectState = STATE_ENABLED;
        context.sendBroadcast(new Intent(AutoConnectManager.getAutoConnectStartAction(context)));
    }

    static void logConnect(String msg)
    {
        ObdLogger.log("ConnectAgent" + msg);
    }

    /**
     * 取消自动连接
     */
    private void cancelAlarm()
    {
        if (connectState == STATE_DISABLED) return;

        vehicleId = 0;
        logConnect(" 取消自动连接");

        Intent intent = new Intent(context, ConnectReceiver.class);
        intent.putExtra("action", "cancel");

        // PendingIntent matching ignores extras, so this finds and cancels the alarm created with
        // the start extras.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
        if (scheduler != null) scheduler.cancelScheduled();
        connectState = STATE_DISABLED;
        context.sendBroadcast(new Intent(AutoConnectManager.getAutoConnectStopAction(context)));
    }

    private void refreshState()
    {
        PendingIntent existing = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ConnectReceiver.class), PendingIntent.FLAG_NO_CREATE);
        // With FLAG_NO_CREATE the lookup returns null when no matching broadcast is registered,
        // and that null is read as disabled.
        connectState = existing == null ? STATE_DISABLED : STATE_ENABLED;
    }

    public boolean isAutoConnectOn()
    {
        switch (connectState)
        {
            case STATE_ENABLED:
                return true;
            case STATE_DISABLED:
                return false;
            case STATE_PENDING:
                return true;
            default:
                refreshState();
                // refreshState() always sets ENABLED or DISABLED, so the recursion stops after one
                // level.
                return isAutoConnectOn();
        }
    }

    public void stopAutoConnect()
    {
        cancelAlarm();
    }

    public void startAutoConnect(USER_VEHICLE uv)
    {
        startAutoConnectAlarm(uv == null ? 0 : uv.getUV_ID());
    }

    void setConnectEnabled(boolean on)
    {
        connectState = on ? STATE_ENABLED : STATE_PENDING;
    }

    public boolean isAutoConnectRunning()
    {
        switch (connectState) {
            case STATE_ENABLED:
                return true;
            case STATE_DISABLED:
                return false;
            case STATE_PENDING:
                return false;
            default:
                refreshState();
                return isAutoConnectRunning();
        }
    }
}
