package com.prirevan.gooddriver.tool;

import android.content.Context;
import android.content.Intent;

public class ActivityStarter {

    public static void startActivity(Context context, Intent intent) {
        ActivityHelper.startActivity(context, intent);
    }
}
