package com.prirevan.gooddriver.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.model.bean.DICT_CAMERA_VERSION;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_VERSION;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;
import com.prirevan.gooddriver.model.bean.VERSION;

/**
 * Known versions of the app, the dictionaries and the box firmware (current and newest), as
 * the older screens stored them in the "VERSIONCONFIG" preferences. A value never stored reads
 * as null.
 */
public class VersionConfig {

    private static final String KEY_APP_NEW = "APP_VERSION_NEW_KEY";
    private static final String KEY_DICT_CAMERA_NOW = "DICT_CAMERA_VERSION_NOW_KEY";
    private static final String KEY_DICT_CAMERA_NEW = "DICT_CAMERA_VERSION_NEW_KEY";
    private static final String KEY_DICT_VEHICLE_NOW = "DICT_VEHICLE_VERSION_NOW_KEY";
    private static final String KEY_DICT_VEHICLE_NEW = "DICT_VEHICLE_VERSION_NEW_KEY";
    private static final String KEY_DEVICE_VERSION_NOW = "DEVICE_VERSION_NOW_KEY_";
    private static final String KEY_DEVICE_FIRMWARE_NEW = "DEVICE_FIRMWARE_NEW_KEY_";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("VERSIONCONFIG", Context.MODE_PRIVATE);
    }

    private static <T> T read(Context context, String key, Class<T> cls) {
        return JsonParser.fromJson(prefs(context).getString(key, null), cls);
    }

    public static VERSION getAppVersionNew(Context context) {
        return read(context, KEY_APP_NEW, VERSION.class);
    }

    public static DICT_CAMERA_VERSION getDictCameraVersionNow(Context context) {
        return read(context, KEY_DICT_CAMERA_NOW, DICT_CAMERA_VERSION.class);
    }

    public static DICT_CAMERA_VERSION getDictCameraVersionNew(Context context) {
        return read(context, KEY_DICT_CAMERA_NEW, DICT_CAMERA_VERSION.class);
    }

    public static DICT_VEHICLE_VERSION getDictVehicleVersionNow(Context context) {
        return read(context, KEY_DICT_VEHICLE_NOW, DICT_VEHICLE_VERSION.class);
    }

    public static DICT_VEHICLE_VERSION getDictVehicleVersionNew(Context context) {
        return read(context, KEY_DICT_VEHICLE_NEW, DICT_VEHICLE_VERSION.class);
    }

    /** The firmware version the box reported last ("2.0.4"); null when unknown. */
    public static String getDeviceVersionNow(Context context, String markCode) {
        return prefs(context).getString(KEY_DEVICE_VERSION_NOW + markCode, null);
    }

    /** The newest firmware offered for the box; null when none is known. */
    public static DeviceFirmware getDeviceFirmwareNew(Context context, String markCode) {
        return read(context, KEY_DEVICE_FIRMWARE_NEW + markCode, DeviceFirmware.class);
    }
}
