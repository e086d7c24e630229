package com.prirevan.gooddriver.a;

import android.content.Context;

import com.prirevan.gooddriver.prefs.ViolationNotifier;

/**
 * Times of the user's traffic violation queries.
 */
public class f {

    /** When the user's violations were last loaded, in milliseconds (0: never). */
    public static long i(Context context, int userId) {
        return ViolationNotifier.getUpdateTime(context, userId);
    }
}
