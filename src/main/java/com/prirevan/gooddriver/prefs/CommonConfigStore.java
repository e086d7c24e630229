package com.prirevan.gooddriver.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

/**
 * Settings kept per user, vehicle or device in the app's common preferences file.
 */
public class CommonConfigStore {

    private static final String PREFS_NAME = "COMMONCONFIG";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String KEY_REARVIEW_USER_SETTING_EXT = "REARVIEW_USER_SETTING_EXT_KEY_";
    private static final String KEY_SYNC_ATPID_FLAG = "SYNC_ATPID_FLAG_KEY_";
    private static final String KEY_DRIVING_ANIMATION_GUIDE = "DRIVING_ANIMATION_GUIDE_KEY";
    private static final String KEY_ATKM = "ATKM_KEY_";
    private static final String KEY_SUPPORT_ATKM = "SUPPORT_ATKM_KEY_";
    private static final String KEY_FLI = "FLI_KEY_";
    private static final String KEY_UV_SUPPORT_COMMAND = "UV_SUPPORT_COMMAND_KEY_";
    private static final String KEY_DEEP_CHECK = "DEEP_CHECK_KEY_";
    private static final String KEY_REARVIEW = "REARVIEW_KEY_";
    private static final String KEY_UV_ACC_ADJUST = "UV_ACC_ADJUST_KEY_";
    private static final String KEY_USER_EXPERIENCE_TOP_PERCENT = "USER_EXPERIENCE_TOP_PERCENT_KEY_";
    private static final String KEY_WIFI_SSID = "WIFI_SSID_KEY_";
    private static final String KEY_PRIVACY_READ = "PRIVACY_READ_KEY";
    private static final String KEY_MEMBERSHIP_VIEW_TIME = "MEMBERSHIP_VIEW_TIME_KEY_";
    private static final String KEY_LEFT_ROUTE_UPLOAD = "LEFT_ROUTE_UPLOAD_KEY_";
    private static final String KEY_LAST_DAY_UPLOAD = "LAST_DAY_UPLOAD_KEY_";
    private static final String KEY_INDEX_CARD_STUDY_FINISH = "INDEX_CARD_STUDY_FINISH_KEY_";
    private static final String KEY_LAST_CHECK_TIME = "LAST_CHECK_TIME_KEY_";
    private static final String KEY_TIRE_LEARN = "TIRE_LEARN_KEY_";
    private static final String KEY_VEHICLE_MILEAGE_STATE = "VEHICLE_MILEAGE_STATE_KEY_";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        return (value == null ? editor.remove(key) : editor.putString(key, value)).commit();
    }

    public static String getRearviewUserSettingExt(Context context, int userId) {
        return prefs(context).getString(KEY_REARVIEW_USER_SETTING_EXT + userId, null);
    }

    public static boolean setRearviewUserSettingExt(Context context, int userId, String setting) {
        return putString(context, KEY_REARVIEW_USER_SETTING_EXT + userId, setting);
    }

    public static boolean getSyncAtpidFlag(Context context, String markCode) {
        return prefs(context).getInt(KEY_SYNC_ATPID_FLAG + markCode, 0) == 1;
    }

    public static boolean setSyncAtpidFlag(Context context, String markCode, int flag) {
        return prefs(context).edit().putInt(KEY_SYNC_ATPID_FLAG + markCode, flag).commit();
    }

    public static int getDrivingAnimationGuide(Context context) {
        return prefs(context).getInt(KEY_DRIVING_ANIMATION_GUIDE, 0);
    }

    public static boolean setDrivingAnimationGuide(Context context, int count) {
        return prefs(context).edit().putInt(KEY_DRIVING_ANIMATION_GUIDE, count).commit();
    }

    public static int getAtkm(Context context, int uvId) {
        return prefs(context).getInt(KEY_ATKM + uvId, 0);
    }

    public static boolean setAtkm(Context context, int uvId, int mileage) {
        return prefs(context).edit().putInt(KEY_ATKM + uvId, mileage).commit();
    }

    /** Whether the device firmware of this version reads the mileage (ATKM); true until marked otherwise. */
    public static boolean getSupportAtkm(Context context, int uvId, int versionCode) {
        return prefs(context).getBoolean(KEY_SUPPORT_ATKM + uvId + "_" + versionCode, true);
    }

    public static boolean setSupportAtkm(Context context, int uvId, int versionCode, boolean support) {
        return prefs(context).edit().putBoolean(KEY_SUPPORT_ATKM + uvId + "_" + versionCode, support).commit();
    }

    public static boolean saveFli(Context context, VehicleOilRecord record) {
        if (record == null)
            return false;
        return putString(context, KEY_FLI + record.getUV_ID(), record.toJson());
    }

    public static VehicleOilRecord getFli(Context context, int uvId) {
        return JsonModel.parseObject(prefs(context).getString(KEY_FLI + uvId, null), VehicleOilRecord.class);
    }

    public static String getUvSupportCommand(Context context, int uvId) {
        return prefs(context).getString(KEY_UV_SUPPORT_COMMAND + uvId, null);
    }

    public static boolean setUvSupportCommand(Context context, int uvId, String commands) {
        return putString(context, KEY_UV_SUPPORT_COMMAND + uvId, commands);
    }

    public static boolean getDeepCheck(Context context, int uvId) {
        return prefs(context).getBoolean(KEY_DEEP_CHECK + uvId, false);
    }

    public static boolean setDeepCheck(Context context, int uvId, boolean deepCheck) {
        return prefs(context).edit().putBoolean(KEY_DEEP_CHECK + uvId, deepCheck).commit();
    }

    public static DeviceInfo getRearview(Context context, int uvId) {
        return JsonModel.parseObject(prefs(context).getString(KEY_REARVIEW + uvId, null), DeviceInfo.class);
    }

    public static boolean saveRearview(Context context, DeviceInfo device) {
        if (device == null)
            return false;
        return putString(context, KEY_REARVIEW + device.getUV_ID(), device.toJson());
    }

    public static boolean removeRearview(Context context, int uvId) {
        return prefs(context).edit().remove(KEY_REARVIEW + uvId).commit();
    }

    public static String getUvAccAdjust(Context context, int uvId) {
        return prefs(context).getString(KEY_UV_ACC_ADJUST + uvId, null);
    }

    public static boolean setUvAccAdjust(Context context, int uvId, String accAdjust) {
        return putString(context, KEY_UV_ACC_ADJUST + uvId, accAdjust);
    }

    public static int getUserExperienceTopPercent(Context context, int userId) {
        return prefs(context).getInt(KEY_USER_EXPERIENCE_TOP_PERCENT + userId, 0);
    }

    public static boolean setUserExperienceTopPercent(Context context, int userId, int topPercent) {
        return prefs(context).edit().putInt(KEY_USER_EXPERIENCE_TOP_PERCENT + userId, topPercent).commit();
    }

    public static String getWifiSsid(Context context, String markCode) {
        return prefs(context).getString(KEY_WIFI_SSID + markCode, null);
    }

    public static boolean setWifiSsid(Context context, String markCode, String ssid) {
        return putString(context, KEY_WIFI_SSID + markCode, ssid);
    }

    public static boolean getPrivacyRead(Context context) {
        return prefs(context).getBoolean(KEY_PRIVACY_READ, false);
    }

    public static boolean setPrivacyRead(Context context, boolean read) {
        return prefs(context).edit().putBoolean(KEY_PRIVACY_READ, read).commit();
    }

    /** The stored value is "yyyy-MM-dd HH:mm:ss_state", or null when nothing is stored. */
    public static String getMembershipViewTime(Context context, int userId) {
        return prefs(context).getString(KEY_MEMBERSHIP_VIEW_TIME + userId, null);
    }

    public static boolean setMembershipViewTime(Context context, int userId, Date date, int state) {
        String value = DateUtils.formatDate(date == null ? new Date() : date, TIME_PATTERN) + "_" + state;
        return putString(context, KEY_MEMBERSHIP_VIEW_TIME + userId, value);
    }

    public static int getLeftRouteUpload(Context context, int uvId) {
        return prefs(context).getInt(KEY_LEFT_ROUTE_UPLOAD + uvId, 0);
    }

    public static boolean setLeftRouteUpload(Context context, int uvId, int left) {
        return prefs(context).edit().putInt(KEY_LEFT_ROUTE_UPLOAD + uvId, left).commit();
    }

    public static long getLastDayUpload(Context context, int uvId) {
        return prefs(context).getLong(KEY_LAST_DAY_UPLOAD + uvId, 0L);
    }

    public static boolean setLastDayUpload(Context context, int uvId, long time) {
        return prefs(context).edit().putLong(KEY_LAST_DAY_UPLOAD + uvId, time).commit();
    }

    public static boolean getIndexCardStudyFinishPlayed(Context context, int uvId) {
        return prefs(context).getBoolean(KEY_INDEX_CARD_STUDY_FINISH + uvId, false);
    }

    public static boolean setIndexCardStudyFinishPlayed(Context context, int uvId) {
        return prefs(context).edit().putBoolean(KEY_INDEX_CARD_STUDY_FINISH + uvId, true).commit();
    }

    public static Date getLastCheckTime(Context context, int uvId) {
        long time = prefs(context).getLong(KEY_LAST_CHECK_TIME + uvId, 0L);
        return time == 0L ? null : new Date(time);
    }

    public static boolean setLastCheckTime(Context context, int uvId, Date date) {
        SharedPreferences.Editor editor = prefs(context).edit();
        String key = KEY_LAST_CHECK_TIME + uvId;
        return (date == null ? editor.remove(key) : editor.putLong(key, date.getTime())).commit();
    }

    public static long getTireLearn(Context context, String markCode) {
        return prefs(context).getLong(KEY_TIRE_LEARN + markCode, 0L);
    }

    public static boolean setTireLearn(Context context, String markCode, long time) {
        return prefs(context).edit().putLong(KEY_TIRE_LEARN + markCode, time).commit();
    }

    public static int getVehicleMileageState(Context context, int uvId) {
        return prefs(context).getInt(KEY_VEHICLE_MILEAGE_STATE + uvId, 0);
    }

    public static boolean setVehicleMileageState(Context context, int uvId, int state) {
        return prefs(context).edit().putInt(KEY_VEHICLE_MILEAGE_STATE + uvId, state).commit();
    }

    private static final String KEY_COMMAND_SIZE = "COMMAND_SIZE_KEY_";

    /** How many commands the vehicle's brand list holds. */
    public static boolean setCommandSize(Context context, int uvId, int size) {
        return prefs(context).edit().putInt(KEY_COMMAND_SIZE + uvId, size).commit();
    }
}
