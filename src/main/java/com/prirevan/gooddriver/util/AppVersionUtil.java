package com.prirevan.gooddriver.util;

import android.content.Context;

public class AppVersionUtil {

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }
}
