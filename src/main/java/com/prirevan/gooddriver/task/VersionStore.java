package com.prirevan.gooddriver.task;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.tool.JsonHelper;

/**
 * Writes the versions the older check and download tasks learn into the "VERSIONCONFIG"
 * preferences, under the keys prefs.VersionConfig reads them from, and announces finished
 * dictionary downloads.
 */
final class VersionStore {

    static final String KEY_APP_NEW = "APP_VERSION_NEW_KEY";
    static final String KEY_DICT_CAMERA_NOW = "DICT_CAMERA_VERSION_NOW_KEY";
    static final String KEY_DICT_CAMERA_NEW = "DICT_CAMERA_VERSION_NEW_KEY";
    static final String KEY_DICT_VEHICLE_NOW = "DICT_VEHICLE_VERSION_NOW_KEY";
    static final String KEY_DICT_VEHICLE_NEW = "DICT_VEHICLE_VERSION_NEW_KEY";
    static final String KEY_DEVICE_FIRMWARE_NEW = "DEVICE_FIRMWARE_NEW_KEY_";

    static final String ACTION_DICT_CAMERA_UPDATED = "com.prirevan.gooddriver.ACTION_DICE_CAMERA_UPDATE_SUCCEED";
    static final String ACTION_DICT_VEHICLE_UPDATED = "com.prirevan.gooddriver.ACTION_DICE_VEHICLE_UPDATE_SUCCEED";

    private VersionStore() {
    }

    static void save(Context context, String key, Object value) {
        if (context == null) context = MainApp.instance;
        if (context == null) return;
        context.getApplicationContext().getSharedPreferences("VERSIONCONFIG", Context.MODE_PRIVATE).edit()
                .putString(key, value == null ? null : JsonHelper.toJson(value)).apply();
    }

    static void announce(Context context, String action) {
        if (context == null) context = MainApp.instance;
        if (context != null) context.sendBroadcast(new Intent(action));
    }
}
