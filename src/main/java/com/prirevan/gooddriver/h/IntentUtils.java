package com.prirevan.gooddriver.h;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.tool.ActivityUtil;

/**
 * Starts a screen.
 */
public class IntentUtils {

    public static void startActivity(Context context, Intent intent) {
        ActivityUtil.startActivity(context, intent);
    }
}
