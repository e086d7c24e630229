/*
 * Static getters and setters over one private SharedPreferences file named TEMPCONFIG, opened
 * through the application context so any Context passed in reaches the same file. Some keys get
 * the current user id from UserHelper appended, giving each signed-in user separate debug and
 * last-navigation entries, while voice-play times are keyed by a vId instead. Writes use commit(),
 * which blocks until written and returns whether it succeeded; several setters pass that result
 * on.
 */
package com.prirevan.gooddriver.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_NAVI;

public class ConfigStore {

    private static final String KEY_TEMP_CONFIG = "TEMPCONFIG";

    private static final String KEY_NAVI_LAST = "NAVI_LAST_KEY";// 上次导航记录
    private static final String KEY_NAVI_LATLNG = "NAVI_LATLNG_KEY";
    private static final String KEY_LOG = "LOG_KEY";

    private static final String KEY_UV_ID = "UV_ID_KEY";

    private static final String KEY_DEBUG_RID = "DEBUG_RID_KEY";
    private static final String KEY_DEBUG_CONFIG = "DEBUG_CONFIG_KEY";

    private static final String KEY_DRIVING_DETECT_VOICETIME = "DRIVING_DETECT_VOICETIME_KEY_";// 驾驶行为语音播放时间

    private static final String KEY_VOLTAGE_LAST_FIRE = "VOLTAGE_LAST_FIRE_KEY";// 最后一次开车时间

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(KEY_TEMP_CONFIG, Context.MODE_PRIVATE);
    }

    public static boolean setVoltageLastFire(Context context, long time) {
        return prefs(context).edit().putLong(KEY_VOLTAGE_LAST_FIRE, time).commit();
    }

    public static String getDebugConfig(Context context) {
        int uid = UserHelper.getUserId();
        // The key is the prefix plus the user id, e.g. user 42 reads DEBUG_CONFIG_KEY42; the
        // result is null when that user has nothing stored.
        return prefs(context).getString(KEY_DEBUG_CONFIG + uid, null);
    }

    public static boolean setDebugConfig(Context context, String configJson) {
        int uid = UserHelper.getUserId();
        return prefs(context).edit().putString(KEY_DEBUG_CONFIG + uid, configJson).commit();
    }

    public static long getDebugRid(Context context) {
        int uid = UserHelper.getUserId();
        // Returns 0 when no rid was stored for the current user.
        return prefs(context).getLong(KEY_DEBUG_RID + uid, 0L);
    }

    public static boolean setDebugRid(Context context, long rid) {
        int uid = UserHelper.getUserId();
        return prefs(context).edit().putLong(KEY_DEBUG_RID + uid, rid).commit();
    }

    public static void setUvId(Context context, int uvId) {
        prefs(context).edit().putInt(KEY_UV_ID, uvId).commit();
    }

    // 同一天内只记录一次，记录成功返回 true
    public static boolean tryRecordVoiceTime(Context context, int vId) {
        long time = System.currentTimeMillis();
        SharedPreferences prefs = prefs(context);
        // One timestamp is kept per vId, e.g. vId 3 uses DRIVING_DETECT_VOICETIME_KEY_3.
        String key = KEY_DRIVING_DETECT_VOICETIME + vId;
        // With nothing stored, 0 is compared against now; a stored time on the same day returns
        // false without writing, otherwise now overwrites it.
        if (DateUtils.isSameDay(prefs.getLong(key, 0L), time)) {
            return false;
        }
        prefs.edit().putLong(key, time).commit();
        return true;
    }

    public static boolean setNaviLatLng(Context context, ShiftedPoint latLng) {
        // latLng is dereferenced, so it must not be null; it is stored as the text formatLatLng
        // produces, which getNaviLatLng parses back.
        return prefs(context).edit().putString(KEY_NAVI_LATLNG, latLng.formatLatLng()).commit();
    }

    public static ShiftedPoint getNaviLatLng(Context context) {
        String latLontStr =  prefs(context).getString(KEY_NAVI_LATLNG, null);
        // Whatever is stored, or null when nothing is, goes straight to parseFromLatLng.
        return ShiftedPoint.parseFromLatLng(latLontStr);
    }

    public static boolean setNaviLast(Context context, USER_NAVI userNavi) {
        int uid = UserHelper.getUserId();
        // A null userNavi deletes the current user's entry instead of storing it; otherwise the
        // bean is saved as JSON.
        return userNavi==null?prefs(context).edit().remove(KEY_NAVI_LAST+uid).commit():prefs(context).edit().putString(KEY_NAVI_LAST + uid, JsonHelper.toJson(userNavi)).commit();
    }

    public static USER_NAVI getNaviLast(Context context) {
        int uid = UserHelper.getUserId();
        String naviLastJson = prefs(context).getString(KEY_NAVI_LAST + uid, null);
        // Parses the saved JSON back into a USER_NAVI; the string is null when this user has
        // nothing saved.
        return JsonListParser.parseObject(naviLastJson,USER_NAVI.class);
    }

    public static void setLogEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_LOG, enabled).commit();
    }

    public static boolean isLogEnabled(Context context) {
        // Logging stays off until setLogEnabled(true) has been stored.
        return prefs(context).getBoolean(KEY_LOG, false);
    }

    private static final String KEY_RUNNING = "RUNNING_KEY";
    private static final String KEY_LOG_INITIALIZED = "LOG_INITIALIZED_KEY";
    private static final String KEY_LAST_LOCATION = "LAST_LOCATION_KEY";
    private static final String KEY_DRIVING_STATE = "DRIVING_STATE_KEY";

    // 应用是否在运行（退出时写 false）
    public static void setRunning(Context context, boolean running) {
        prefs(context).edit().putBoolean(KEY_RUNNING, running).commit();
    }

    public static boolean isLogInitialized(Context context) {
        // false until setLogInitialized(true) has been stored.
        return prefs(context).getBoolean(KEY_LOG_INITIALIZED, false);
    }

    public static void setLogInitialized(Context context, boolean initialized) {
        prefs(context).edit().putBoolean(KEY_LOG_INITIALIZED, initialized).commit();
    }

    // 最后一次驾驶记录到的位置
    public static boolean saveLastLocation(Context context, ShiftedPoint point) {
        // A null point short-circuits to false, and nothing is written or removed.
        return point != null && prefs(context).edit().putString(KEY_LAST_LOCATION, point.formatLatLng()).commit();
    }

    /** The position saved by {@link #saveLastLocation}; null when none was saved. */
    public static ShiftedPoint getLastLocation(Context context) {
        String latLng = prefs(context).getString(KEY_LAST_LOCATION, null);
        return latLng == null ? null : ShiftedPoint.parseFromLatLng(latLng);
    }

    // 驾驶中的路线状态
    public static boolean saveState(Context context, String state) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // null deletes the key, so loadState returns null again; either branch is committed in one
        // call.
        return (state == null ? editor.remove(KEY_DRIVING_STATE) : editor.putString(KEY_DRIVING_STATE, state)).commit();
    }

    public static String loadState(Context context) {
        return prefs(context).getString(KEY_DRIVING_STATE, null);
    }
}
