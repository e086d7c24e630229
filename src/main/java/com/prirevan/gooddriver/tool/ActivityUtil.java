/*
 * Static helpers that start activities, plus a double back press to exit. exitOnDoubleBack keeps
 * the last press time in one static field shared by every activity. A second press from any
 * activity within two seconds of the first clears the running flag in ConfigStore, logs the stop
 * and finishes the calling activity.
 */
package com.prirevan.gooddriver.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.prefs.ConfigStore;

public class ActivityUtil
{
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode)
    {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Context context, Class<?> clazz)
    {
        startActivity(context, new Intent(context, clazz));
    }

    public static void startActivity(Context context, Intent intent)
    {
        context.startActivity(intent);
    }

    // Two seconds before the clock's start, so the first press only shows the hint, even right
    // after boot.
    private static long lastBackTime = -2000;

    /**
     * Returns true when it finished the activity and false when it only showed the hint. For
     * example, presses at 10000 ms and 11500 ms are 1500 ms apart, which is under 2000, so the
     * second press exits.
     */
    public static boolean exitOnDoubleBack(Activity activity)
    {
        long now = SystemClock.elapsedRealtime();
        if (now - lastBackTime < 2000)
        {
            ConfigStore.setRunning(activity, false);
            LogHelper.write("app stop");
            activity.finish();
            return true;
        } else
        {
            MessageHelper.showToast("再按一次返回退出" + activity.getResources().getString(R.string.app_name));
            // Only a press that shows the hint moves the window; an exiting press leaves
            // lastBackTime unchanged.
            lastBackTime = now;
            return false;
        }
    }
}
