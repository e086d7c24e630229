package com.prirevan.gooddriver.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityHelper {

    /**
     * Starts the intent; from a context that is no activity it starts a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
