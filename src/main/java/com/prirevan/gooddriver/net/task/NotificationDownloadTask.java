/*
 * Download base that adds notification helpers: a one-shot notification, a reusable builder, and a
 * progress update built from that builder. The helpers share channel ID "10001" and the app's main
 * icon.
 */
package com.prirevan.gooddriver.net.task;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.prirevan.gooddriver.app.R;

public abstract class NotificationDownloadTask extends DownloadTask {

    /**
     * This builds a tap-to-open notification that is dismissed when tapped, with the title
     * doubling as the ticker.
     */
    static Notification buildNotification(Context context, PendingIntent pendingIntent, String title, String text) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "10001")
                .setContent(null)
                .setSmallIcon(R.drawable.main_icon)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent);
        return notificationBuilder.build();
    }

    /**
     * Progress is shown against a maximum of 100, so percent should be 0 to 100; getPercent
     * returns -1 when the size is unknown. Assigning flags replaces whatever flags the builder
     * set, which leaves the notification unclearable and keeps repeated updates from alerting
     * again.
     */
    static Notification updateProgressNotification(NotificationCompat.Builder builder, String ticker, int percent) {
        builder
                .setTicker(ticker)
                .setContentTitle(ticker)
                .setProgress(100, percent, false);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONLY_ALERT_ONCE;
        return notification;
    }

    /**
     * Auto-cancel is off here, so the notification stays in place while the builder is reused for
     * progress updates.
     */
    static NotificationCompat.Builder createNotificationBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "10001")
                .setSmallIcon(R.drawable.main_icon)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(false);
        return builder;
    }

    /**
     * No URL is passed to the superclass.
     */
    protected NotificationDownloadTask() {
        super(null);
    }

}
