package com.prirevan.gooddriver.b;

import android.content.Context;

import com.prirevan.gooddriver.util.AppUtils;

/**
 * The app itself.
 */
public class AppInfoUtils {

    /** The app's version name. */
    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }
}
