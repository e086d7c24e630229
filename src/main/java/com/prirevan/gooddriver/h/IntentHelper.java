package com.prirevan.gooddriver.h;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.tool.ActivityUtil;

/**
 * Starts screens, also for a result.
 */
public class IntentHelper {

    public static void start(Context context, Intent intent) {
        ActivityUtil.startActivity(context, intent);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        ActivityUtil.startActivityForResult(activity, intent, requestCode);
    }
}
