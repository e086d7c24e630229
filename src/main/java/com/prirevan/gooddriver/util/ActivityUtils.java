package com.prirevan.gooddriver.util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    public static void startActivity(Context context, Intent intent) {
        ActivityLauncher.startActivity(context, intent);
    }
}
