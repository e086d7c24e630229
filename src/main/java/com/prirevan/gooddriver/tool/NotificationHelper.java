/*
 * Posts and cancels status-bar notifications. showNotification wraps the intent in an activity
 * PendingIntent and, on Android O and later, registers a high-importance channel. It then builds
 * the notification through createNotification and posts it under the caller's id, which
 * cancelNotification takes to remove it. The builder and the channel use the same channel id
 * literal, so both must change together.
 */
package com.prirevan.gooddriver.tool;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prirevan.gooddriver.app.R;

public class NotificationHelper {

    private static NotificationCompat.Builder buildNotification(Context context, PendingIntent contentIntent, CharSequence contentTitle, CharSequence contentText,
                                                                RemoteViews remoteViews) {
        // BigTextStyle shows the full content text when the notification is expanded. Auto-cancel
        // removes it once it is tapped. createNotification passes null remoteViews, which keeps
        // the standard layout.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "10001")
                .setSmallIcon(R.drawable.main_icon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setContent(remoteViews)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(contentText)
                .setAutoCancel(true);
        return builder;
    }

    public static NotificationCompat.Builder createNotification(Context context, PendingIntent pendingIntent, CharSequence title, CharSequence content) {
        return buildNotification(context, pendingIntent, title, content, null);
    }

    public static void cancelAllNotifications(Context context) {
        getNotificationManager(context).cancelAll();
    }

    public static void cancelNotification(Context context, int id) {
        getNotificationManager(context).cancel(id);
    }

    /**
     * The lint check is suppressed because the channel classes are used only inside the version
     * check below.
     */
    @SuppressLint("NewApi")
    public static void showNotification(Context context, Intent intent, CharSequence title, CharSequence content, int id) {
        LogHelper.write("showNotification " + title + "," + content);
        // The notification id is the request code, so each notification keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id is posted again.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = getNotificationManager(context);
        // Channels exist only from API 26. Creating a channel whose id already exists keeps that
        // channel and does not reset settings the user changed, so doing it on every post is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("10001", "gooddriver_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(id, createNotification(context, pendingIntent, title, content).build());
    }

    public static NotificationManager getNotificationManager(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
