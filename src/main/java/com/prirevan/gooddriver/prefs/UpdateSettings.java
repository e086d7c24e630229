/*
 * Persists update-related state in a _version preference file through PreferenceStore: the newest
 * and the ignored app version as AppVersion JSON, the newest and installed camera dictionaries as
 * UpdatePackage JSON with a timestamp, and switches for Wi-Fi-only upload and automatic checks.
 * Each call builds a fresh PreferenceStore, and the save methods return its put result.
 */
package com.prirevan.gooddriver.prefs;

import android.content.Context;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;

/**
 * _version, 版本设置
 */
public class UpdateSettings {

    private static final String KEY_NEW = "app_version_new";
    private static final String KEY_IGNORED = "app_version_ignored";

    private static PreferenceStore store(Context context) {
        return new PreferenceStore(context, "_version");
    }

    /**
     * 保存最新 APP 版本
     */
    public static boolean saveNewVersion(Context context, AppVersion appVersion) {
        // A null appVersion is passed on as a null string instead of JSON.
        String raw = appVersion == null ? null : appVersion.toJson();
        return store(context).putString(KEY_NEW, raw);
    }

    /**
     * 获取最新 APP 版本
     */
    public static AppVersion getNewVersion(Context context) {
        String raw = store(context).getString(KEY_NEW, null);
        // No stored string gives null without parsing; otherwise a blank AppVersion parses the
        // JSON and the result is cast back.
        return raw == null ? null : (AppVersion) new AppVersion().parseJson(raw);
    }

    /**
     * 保存已忽略APP版本
     */
    public static boolean saveIgnoredVersion(Context context, AppVersion appVersion) {
        // Unlike saveNewVersion, appVersion is dereferenced directly, so it must not be null.
        return store(context).putString(KEY_IGNORED, appVersion.toJson());
    }

    /**
     * 获取已忽略APP版本
     */
    public static AppVersion getIgnoredVersion(Context context) {
        String raw = store(context).getString(KEY_IGNORED, null);
        return raw == null ? null : (AppVersion) new AppVersion().parseJson(raw);
    }

    private static final String KEY_DICT_NEW = "dict_camera_version_new";
    private static final String KEY_DICT_NOW = "dict_camera_version_now";
    private static final String KEY_DICT_TIME = "dict_camera_version_time";

    /**
     * 保存最新电子眼版本
     */
    public static boolean saveNewDict(Context context, UpdatePackage updatePackage) {
        // A null package is written as a null string, as in saveNewVersion.
        return store(context).putString(KEY_DICT_NEW, updatePackage == null ? null : updatePackage.toJson());
    }

    /**
     * 读取最新电子眼版本
     */
    public static UpdatePackage getNewDict(Context context) {
        // The stored string, or null when absent, is handed to UpdatePackage.parseUpdate as is.
        return UpdatePackage.parseUpdate(store(context).getString(KEY_DICT_NEW, null));
    }

    /**
     * 保存现在电子眼版本
     */
    public static boolean saveNowDict(Context context, UpdatePackage updatePackage) {
        // Same handling as saveNewDict, but under the dict_camera_version_now key.
        return store(context).putString(KEY_DICT_NOW, updatePackage == null ? null : updatePackage.toJson());
    }

    /**
     * 获取现在电子眼版本
     */
    public static UpdatePackage getNowDict(Context context) {
        return UpdatePackage.parseUpdate(store(context).getString(KEY_DICT_NOW, null));
    }

    /**
     * 保存电子眼时间戳
     */
    public static boolean saveCameraDictTime(Context context, long time) {
        return store(context).putLong(KEY_DICT_TIME, time);
    }

    /**
     * 读取电子眼时间戳
     */
    public static long getCameraDictTime(Context context) {
        // 0 until saveCameraDictTime has stored a time.
        return store(context).getLong(KEY_DICT_TIME, 0L);
    }

    private static final String KEY_UPLOAD_WIFI = "upload_wifi_key";

    /**
     * 保存上传文件设置
     */
    public static boolean saveUploadWifi(Context context, boolean wifi) {
        return store(context).putBoolean(KEY_UPLOAD_WIFI, wifi);
    }

    /**
     * 读取上传文件设置<br />
     * <font color="red">默认是WiFi情况下才上传</font>
     */
    public static boolean isUploadWifi(Context context) {
		/* 默认：true */
        return store(context).getBoolean(KEY_UPLOAD_WIFI, true);
    }

    private static final String KEY_AUTO_CHECK = "auto_check_key";

    /** Whether updates are looked for automatically; on by default. */
    public static boolean isAutoCheck(Context context) {
        // Defaults to true like isUploadWifi, so both switches are on until set to false.
        return store(context).getBoolean(KEY_AUTO_CHECK, true);
    }

    public static boolean setAutoCheck(Context context, boolean autoCheck) {
        return store(context).putBoolean(KEY_AUTO_CHECK, autoCheck);
    }
}
