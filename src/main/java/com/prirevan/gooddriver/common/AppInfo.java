package com.prirevan.gooddriver.common;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.VERSION;
import com.prirevan.gooddriver.prefs.VersionConfig;
import com.prirevan.gooddriver.util.AppUtils;

/**
 * The app's version for the screens of the older version.
 */
public class AppInfo {

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    /** Whether a newer version than the installed one is known. */
    public static boolean hasNewVersion(Context context) {
        VERSION latest = VersionConfig.getAppVersionNew(context);
        return latest != null && latest.getMV_CODE() > AppUtils.getVersionCode(context);
    }
}
