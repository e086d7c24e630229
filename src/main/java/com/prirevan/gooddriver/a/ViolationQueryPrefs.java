package com.prirevan.gooddriver.a;

import android.content.Context;

import com.prirevan.gooddriver.prefs.ViolationNotifier;

/**
 * Times of the user's traffic violation queries.
 */
public class ViolationQueryPrefs {

    /** When the user's violations were last loaded, in milliseconds (0: never). */
    public static long getViolationUpdateTime(Context context, int userId) {
        return ViolationNotifier.getUpdateTime(context, userId);
    }
}
