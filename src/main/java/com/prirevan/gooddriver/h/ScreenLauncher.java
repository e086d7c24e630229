package com.prirevan.gooddriver.h;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.ClassConfig;

/**
 * Starting screens: by class or intent, for a result, the driving screen, and the dialer.
 */
public class ScreenLauncher {

    public static void start(Context context, Class<?> cls) {
        ActivityUtil.startActivity(context, cls);
    }

    public static void start(Context context, Intent intent) {
        ActivityUtil.startActivity(context, intent);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        ActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    public static void startForResult(Activity activity, Class<?> cls, int requestCode) {
        ActivityUtil.startActivityForResult(activity, new Intent(activity, cls), requestCode);
    }

    /** Opens the dialer with the number filled in; an empty number does nothing. */
    public static void dial(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtil.startActivity(context, intent);
    }

    /** The driving screen's class. */
    public static Class<?> getDrivingActivityClass() {
        return ClassConfig.getDrivingActivity();
    }

    /** Starts the driving service and opens the driving screen. */
    public static void startDriving(Context context) {
        ClassConfig.startDriving(context);
    }
}
