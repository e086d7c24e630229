package com.prirevan.gooddriver.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.model.bean.ACTIVITY_MESSAGE;
import com.prirevan.gooddriver.model.bean.WELCOME_LOGO;

/**
 * Short-lived state of the older screens, kept in the "TEMPCONFIG" preferences.
 */
public class TempConfig {

    private static final String KEY_UV_ID = "UV_ID_KEY";
    private static final String KEY_HUD_SETTING = "HUD_SETTING_KEY";
    private static final String KEY_DRIVING = "DRIVING_KEY";
    private static final String KEY_DRIVING_STOP_TIME = "DRIVING_STOP_TIME_KEY";
    private static final String KEY_ACTIVITY_MESSAGE = "ACTIVITY_MESSAGE_KEY";
    private static final String KEY_WELCOME_LOGO = "WELCOME_LOGO_KEY";
    private static final String KEY_DTCS = "DTCS_KEY_";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("TEMPCONFIG", Context.MODE_PRIVATE);
    }

    /** The vehicle the next screen works on (0 for none). */
    public static void setUvId(Context context, int uvId) {
        prefs(context).edit().putInt(KEY_UV_ID, uvId).commit();
    }

    public static int getUvId(Context context) {
        return prefs(context).getInt(KEY_UV_ID, 0);
    }

    /** Whether the HUD settings screen changed the settings since the HUD screen last read them. */
    public static void setHudSetting(Context context, boolean changed) {
        prefs(context).edit().putBoolean(KEY_HUD_SETTING, changed).commit();
    }

    public static boolean isHudSetting(Context context) {
        return prefs(context).getBoolean(KEY_HUD_SETTING, false);
    }

    /** Whether a drive is being recorded now. */
    public static void setDriving(Context context, boolean driving) {
        prefs(context).edit().putBoolean(KEY_DRIVING, driving).commit();
    }

    public static boolean isDriving(Context context) {
        return prefs(context).getBoolean(KEY_DRIVING, false);
    }

    public static void setDrivingStopTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_DRIVING_STOP_TIME, time).commit();
    }

    /** The cached activity message; null when none is cached. */
    public static ACTIVITY_MESSAGE getActivityMessage(Context context) {
        return JsonParser.fromJson(prefs(context).getString(KEY_ACTIVITY_MESSAGE, null), ACTIVITY_MESSAGE.class);
    }

    /** The cached welcome logo; null when none is cached. */
    public static WELCOME_LOGO getWelcomeLogo(Context context) {
        return JsonParser.fromJson(prefs(context).getString(KEY_WELCOME_LOGO, null), WELCOME_LOGO.class);
    }

    /** The trouble codes last read from the vehicle ("P0100,P0200"); null when none are kept. */
    public static java.util.ArrayList<String> getDtcs(Context context, int uvId) {
        String codes = prefs(context).getString(KEY_DTCS + uvId, null);
        return codes == null ? null : com.prirevan.gooddriver.util.StringUtils.toList(codes);
    }

    public static void setActivityMessage(Context context, ACTIVITY_MESSAGE message) {
        SharedPreferences.Editor editor = prefs(context).edit();
        (message == null ? editor.remove(KEY_ACTIVITY_MESSAGE)
                : editor.putString(KEY_ACTIVITY_MESSAGE, com.prirevan.gooddriver.util.JsonUtil.toJson(message))).commit();
    }

    public static void setWelcomeLogo(Context context, WELCOME_LOGO logo) {
        SharedPreferences.Editor editor = prefs(context).edit();
        (logo == null ? editor.remove(KEY_WELCOME_LOGO)
                : editor.putString(KEY_WELCOME_LOGO, com.prirevan.gooddriver.util.JsonUtil.toJson(logo))).commit();
    }
}
