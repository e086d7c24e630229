package com.prirevan.gooddriver.h;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.tool.NotificationHelper;

/**
 * Status bar notifications by id.
 */
public class NotificationUtils {

    /** Removes the notification with this id. */
    public static void cancel(Context context, int id) {
        NotificationHelper.cancelNotification(context, id);
    }

    /** Shows (or replaces) the notification with this id; tapping it starts the intent. */
    public static void show(Context context, Intent intent, CharSequence title, CharSequence content, int id) {
        NotificationHelper.showNotification(context, intent, title, content, id);
    }
}
