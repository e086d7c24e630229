package com.prirevan.gooddriver.util;

import android.content.Context;

import com.prirevan.gooddriver.tool.NotificationHelper;

public class PushUtils {

    /** Removes the app's notifications of pushed messages. */
    public static void clear(Context context) {
        NotificationHelper.cancelAllNotifications(context);
    }
}
