package com.prirevan.gooddriver.b;

import android.content.Context;

import com.prirevan.gooddriver.util.AppUtils;

/**
 * The app itself.
 */
public class a {

    /** The app's version name. */
    public static String b(Context context) {
        return AppUtils.getVersionName(context);
    }
}
