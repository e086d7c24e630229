/*
 * Tracks new-feature and guide-page markers in a private GUIDECONFIG preference file opened from
 * the given Context. Two boolean markers start true and turn false once cleared, and the guide
 * version is stored as the app's version code so compareGuideVersion can tell whether the app has
 * been upgraded since it was saved.
 */
package com.prirevan.gooddriver.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevan.gooddriver.util.AppUtils;

public class NewFeatureFlags {

    private static final String KEY_COMMON_CONFIG = "GUIDECONFIG";

    private static final String KEY_GUIDE_VERSION = "APPGUIDEVERSION";

    private static final String KEY_ACC_NEW = "ACC_NEW_KEY";
    private static final String KEY_TURN_NEW = "TURN_NEW_KEY";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(KEY_COMMON_CONFIG, Context.MODE_PRIVATE);
    }

    private static int readInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static void saveVersionCode(Context context, String key) {
        int versionCode = AppUtils.getVersionCode(context);
        prefs(context).edit().putInt(key, versionCode).commit();
    }

    public static boolean isAccNew(Context context) {
        // true until clearAccNewKey has stored false; isTurnNew works the same way with its own
        // key.
        return prefs(context).getBoolean(KEY_ACC_NEW, true);
    }

    public static boolean isTurnNew(Context context) {
        return prefs(context).getBoolean(KEY_TURN_NEW, true);
    }

    public static void clearAccNewKey(Context context) {
        prefs(context).edit().putBoolean(KEY_ACC_NEW, false).commit();
    }

    public static void clearTurnNewKey(Context context) {
        prefs(context).edit().putBoolean(KEY_TURN_NEW, false).commit();
    }

    /**
     * 比较保存的引导页版本和程序当前的版本
     *
     * @return 未保存：0，当前版本更高：1，否则：-1
     */
    public static int compareGuideVersion(Context context) {
        int guideVersion = readInt(context, KEY_GUIDE_VERSION);
        if (guideVersion == 0) {
            return 0;
        }
        // Only a strictly newer app version returns 1: stored 10 with current 12 gives 1, while
        // stored 12 with current 12 gives -1.
        return AppUtils.getVersionCode(context) > guideVersion ? 1 : -1;
    }

    /**
     * 将引导页版本保存为程序当前版本
     */
    public static void saveGuideVersion(Context context) {
        saveVersionCode(context, KEY_GUIDE_VERSION);
    }
}
