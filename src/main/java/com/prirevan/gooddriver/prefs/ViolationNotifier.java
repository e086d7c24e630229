/*
 * Stores timestamps in a private TIMECONFIG preference file reached through the application
 * context: violation update times keyed by a type vt, and violation load, first-open and
 * last-report times keyed by a user id. Readers return 0 when nothing is stored.
 */
package com.prirevan.gooddriver.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevan.gooddriver.session.UserHelper;

public class ViolationNotifier {

    private static final String KEY_TC_VIOLATION_UPDATE = "TIMECONFIG_INDEX_TYPE_VIOLATION_UPDATE_KEY_";

    private static final String KEY_VIOLATION_LOAD = "VIOLATION_LOAD_KEY";

    /**
     * 首次打开APP时间
     */
    private static final String KEY_USER_FIRST_OPEN = "USER_FIRST_OPEN_KEY";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("TIMECONFIG", Context.MODE_PRIVATE);
    }

    /**
     * 获取某个类型违章信息更新时间
     *
     * @return 返回时间戳，单位：毫秒（0是未更新）
     */
    public static long getTypeUpdateTime(Context context, int vt) {
        return prefs(context).getLong(KEY_TC_VIOLATION_UPDATE + vt, 0);
    }

    /**
     * 更新某个类型违章信息更新时间
     */
    public static boolean markTypeUpdated(Context context, int vt) {
        // The key is the prefix plus vt, e.g. type 2 writes
        // TIMECONFIG_INDEX_TYPE_VIOLATION_UPDATE_KEY_2, holding the current time in milliseconds.
        return prefs(context).edit().putLong(KEY_TC_VIOLATION_UPDATE + vt, System.currentTimeMillis()).commit();
    }

    /**
     * 更新违章加载时间
     */
    public static boolean markViolationLoaded(Context context) {
        int uid = UserHelper.getUserId();
        // Writes the same key onViolationLoaded(context, uid) would, using the signed-in user's
        // id.
        return prefs(context).edit().putLong(KEY_VIOLATION_LOAD + uid, System.currentTimeMillis()).commit();
    }

    /**
     * 保存用户首次打开应用时间
     */
    public static boolean saveFirstOpen(Context context, int userId, long time) {
        // A zero userId or time writes nothing and returns false.
        if (userId != 0 && time != 0) {
            return prefs(context).edit().putLong(KEY_USER_FIRST_OPEN + userId, time).commit();
        }
        return false;
    }

    /**
     * 读取用户首次打开应用时间
     */
    public static long getFirstOpen(Context context, int userId) {
        // userId 0 returns 0 without reading the file.
        if (userId == 0) {
            return 0;
        }
        return prefs(context).getLong(KEY_USER_FIRST_OPEN + userId, 0);
    }

    /**
     * 更新某个用户的违章加载时间
     */
    public static boolean onViolationLoaded(Context context, int userId) {
        return prefs(context).edit().putLong(KEY_VIOLATION_LOAD + userId, System.currentTimeMillis()).commit();
    }

    /**
     * 读取某个用户的违章加载时间（0是未加载）
     */
    public static long getUpdateTime(Context context, int userId) {
        // Reads the value written by markViolationLoaded or onViolationLoaded for this user.
        return prefs(context).getLong(KEY_VIOLATION_LOAD + userId, 0);
    }

    private static final String KEY_USER_LAST_REPORT = "USER_LAST_REPORT_KEY";

    /**
     * 用户最近一次上报日活的时间（0是未上报）
     */
    public static long getLastReportTime(Context context, int userId) {
        return prefs(context).getLong(KEY_USER_LAST_REPORT + userId, 0);
    }

    public static boolean saveLastReportTime(Context context, int userId, long time) {
        // The caller supplies the time, unlike the mark methods, which use the current clock.
        return prefs(context).edit().putLong(KEY_USER_LAST_REPORT + userId, time).commit();
    }
}
