package com.prirevan.gooddriver.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prirevan.gooddriver.main.view.popwindow.BasePopwindow;

/**
 * Shows the guide pop-ups of the driving screens (older version), each once per install.
 */
public class PopwindowHelper {

    private static final String PREFS_NAME = "GUIDECONFIG";
    private static final String KEY_PREFIX = "POPWINDOW_SHOWN_";

    private static boolean markFirstShow(Context context, String name) {
        String key = KEY_PREFIX + name;
        if (context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false))
            return false;
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
        return true;
    }

    /** Shows the HUD explanation over the pages the first time the HUD screen opens. */
    public static void initExplanation(final Activity activity, final BasePopwindow popwindow, final View pager) {
        if (!markFirstShow(activity, "HUD_EXPLANATION"))
            return;
        pager.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing())
                    popwindow.showAtCenter(pager);
            }
        });
    }

    /** Shows the driving tips under the anchor the first time a drive is shown. */
    public static void show(final Activity activity, final BasePopwindow popwindow, final View anchor) {
        if (!markFirstShow(activity, "DRIVING_TIPS"))
            return;
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing())
                    popwindow.showAsDropDown(anchor);
            }
        });
    }
}
