package com.prirevan.gooddriver.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Guides and "new" badges of the older screens.
 */
public class GuideConfig {

    private static final String PREFS_NAME = "GUIDECONFIG";
    private static final String KEY_SPEECH_NEW = "SPEECH_NEW_KEY";
    private static final String KEY_CONNECT_ALARM = "CONNECT_ALARM_KEY";
    private static final String KEY_SETTING_HELP = "SETTING_HELP_KEY";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 未保存：0，当前版本更高：1，否则：-1 (see {@link NewFeatureFlags#compareGuideVersion}) */
    public static int getAppGuideStatus(Context context) {
        return NewFeatureFlags.compareGuideVersion(context);
    }

    /** -1 login, 0 the app's function guide, 1 the new version's guide. */
    public static int getStartPage(Context context) {
        return NewFeatureFlags.compareGuideVersion(context);
    }

    public static void recordAppGuideVersion(Context context) {
        NewFeatureFlags.saveGuideVersion(context);
    }

    public static boolean isAccNew(Context context) {
        return NewFeatureFlags.isAccNew(context);
    }

    public static boolean isTurnNew(Context context) {
        return NewFeatureFlags.isTurnNew(context);
    }

    public static void clearAccNew(Context context) {
        NewFeatureFlags.clearAccNewKey(context);
    }

    public static void clearTurnNew(Context context) {
        NewFeatureFlags.clearTurnNewKey(context);
    }

    /** The "new" badge of the speech settings; set by a release that adds a speech feature. */
    public static boolean isSpeechNew(Context context) {
        return prefs(context).getBoolean(KEY_SPEECH_NEW, false);
    }

    /** The "new" badge of the driving voice settings: shown while a new voice item is unseen. */
    public static boolean isVoiceNew(Context context) {
        return isAccNew(context) || isTurnNew(context);
    }

    /** Whether turning auto start on should still explain the alarm permission. */
    public static boolean isConnectAlarmEnabled(Context context) {
        return prefs(context).getBoolean(KEY_CONNECT_ALARM, true);
    }

    public static void disableConnectAlarm(Context context) {
        prefs(context).edit().putBoolean(KEY_CONNECT_ALARM, false).commit();
    }

    public static boolean shouldShowSettingHelp(Context context) {
        return prefs(context).getBoolean(KEY_SETTING_HELP, true);
    }

    public static void markGuideShown(Context context) {
        prefs(context).edit().putBoolean(KEY_SETTING_HELP, false).commit();
    }
}
