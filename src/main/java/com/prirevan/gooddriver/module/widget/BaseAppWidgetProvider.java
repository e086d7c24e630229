/*
 * Keeps a repeating five-minute alarm running while any widget instance exists, and turns each
 * alarm broadcast into an onKeepAlive call that subclasses can override. onEnabled and onUpdate
 * schedule the alarm, and onDisabled cancels it. onReceive recognises the alarm by a
 * package-scoped action together with an "isAlive" extra set to true. Scheduling and cancelling
 * both build the same explicit broadcast to VehicleRoadAppWidgetProvider with request code 0, so
 * they refer to one PendingIntent. The remaining lifecycle callbacks only log and defer to
 * AppWidgetProvider.
 */
package com.prirevan.gooddriver.module.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

public class BaseAppWidgetProvider extends AppWidgetProvider {

    private static void logMessage(String message) {
        Log.d("BaseAppWidgetProvider", message);
    }

    private static void cancelKeepAlive(Context context) {
        // PendingIntent matching ignores extras, so this finds the alarm created by
        // scheduleKeepAlive. FLAG_UPDATE_CURRENT also rewrites its extra to false, which onReceive
        // treats as not alive.
        final Intent intent = new Intent(context, VehicleRoadAppWidgetProvider.class);
        intent.setAction(getKeepAliveAction(context));
        intent.putExtra("isAlive", false);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
    }

    private static String getKeepAliveAction(Context context) {
        // onReceive compares incoming actions against this exact string, so scheduling, cancelling
        // and receiving must all build it the same way.
        return context.getPackageName() + ".action.WIDGET_KEEP_ALIVE";
    }

    /**
     * Registers a repeating alarm that fires {@link #getKeepAliveAction(Context)}
     * every five minutes.
     */
    private static void scheduleKeepAlive(Context context) {
        final Intent intent = new Intent(context, VehicleRoadAppWidgetProvider.class);
        intent.setAction(getKeepAliveAction(context));
        intent.putExtra("isAlive", true);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Holds 1000 × 60 × 5 = 300000 ms, which is five minutes, used as both the first delay and
        // the repeat period.
        final int minute = 1000 * 60 * 5;
        // Setting an alarm for an equal PendingIntent replaces the earlier one, so repeated calls
        // from onUpdate restart the schedule rather than stacking alarms. ELAPSED_REALTIME alarms
        // do not wake a sleeping device.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + minute, minute, pendingIntent);
    }

    /**
     * Called when the periodic keep-alive alarm fires.
     */
    protected void onKeepAlive(Context context) {
        logMessage("onKeepAlive");
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        logMessage("onAppWidgetOptionsChanged appWidgetId=" + appWidgetId + ",Bundle" + newOptions);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        logMessage("onDeleted appWidgetIds" + WidgetUtil.joinIds(appWidgetIds));
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        logMessage("onDisabled");
        super.onDisabled(context);
        cancelKeepAlive(context);
    }

    @Override
    public void onEnabled(Context context) {
        logMessage("onEnabled");
        super.onEnabled(context);
        scheduleKeepAlive(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        logMessage("onReceive action=" + intent.getAction());
        super.onReceive(context, intent);
        // Only broadcasts with this action and isAlive true reach onKeepAlive; super.onReceive has
        // already dispatched the standard widget actions.
        if (getKeepAliveAction(context).equals(intent.getAction())) {
            if (intent.getBooleanExtra("isAlive", false)) {
                onKeepAlive(context);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        logMessage("onUpdate appWidgetIds=" + WidgetUtil.joinIds(appWidgetIds));
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        scheduleKeepAlive(context);
    }

}
