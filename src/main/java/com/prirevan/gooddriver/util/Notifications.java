package com.prirevan.gooddriver.util;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.MainTabActivity;
import com.prirevan.gooddriver.NoticeCenterActivity;
import com.prirevan.gooddriver.model.bean.SYSTEM_MESSAGE;
import com.prirevan.gooddriver.tool.NotificationHelper;

/**
 * Notifications of pushed messages (older version).
 */
public class Notifications {

    /** Notification id of system messages, apart from user messages, which use 20000 plus their type (-1 when none is given). */
    private static final int ID_SYSTEM_MESSAGE = 60001;

    /** A system message; tapping it opens the notice center. */
    public static void showSystemMessage(Context context, SYSTEM_MESSAGE message) {
        Intent intent = new Intent(context, NoticeCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationHelper.showNotification(context, intent, message.getSM_TITLE(), message.getSM_CONTENT(), ID_SYSTEM_MESSAGE);
    }

    /** A user message; tapping it opens the main screen. Messages of one type replace each other. */
    public static void showNotification(Context context, String title, String content, int type) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationHelper.showNotification(context, intent, title, content, 20000 + type);
    }
}
