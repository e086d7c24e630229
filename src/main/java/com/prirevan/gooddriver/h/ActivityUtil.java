package com.prirevan.gooddriver.h;

import android.content.Context;
import android.content.Intent;



/**
 * Starts a screen.
 */
public class ActivityUtil {

    public static void start(Context context, Intent intent) {
        com.prirevan.gooddriver.tool.ActivityUtil.startActivity(context, intent);
    }
}
