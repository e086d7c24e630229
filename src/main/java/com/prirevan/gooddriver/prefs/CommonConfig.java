package com.prirevan.gooddriver.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;
import com.prirevan.gooddriver.model.bean.M_MESSAGE_O2O;

import java.util.ArrayList;

/**
 * Settings of the older screens kept in the "COMMONCONFIG" preferences (see {@link CommonConfigStore}).
 */
public class CommonConfig {

    private static final String KEY_ATSP = "ATSP_KEY_";
    private static final String KEY_FIRMWARE_BACKUP = "DEVICE_FIRMWARE_BACKUP_KEY_";
    private static final String KEY_FIRMWARE_BACKUP_LIST = "DEVICE_FIRMWARE_BACKUP_LIST_KEY_";
    private static final String KEY_LAST_O2O_MESSAGE = "LAST_O2O_MESSAGE_KEY";
    private static final String KEY_CONNECT_SUCCEEDED = "CONNECT_SUCCEEDED_KEY";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("COMMONCONFIG", Context.MODE_PRIVATE);
    }

    /** The protocol (ATSP) the vehicle's box last connected with; null when unknown. */
    public static String getAtsp(Context context, int uvId) {
        return prefs(context).getString(KEY_ATSP + uvId, null);
    }

    /** The firmware the box can roll back to; null when none is kept. */
    public static DeviceFirmware getDeviceFirmwareBackup(Context context, String markCode) {
        return JsonParser.fromJson(prefs(context).getString(KEY_FIRMWARE_BACKUP + markCode, null), DeviceFirmware.class);
    }

    public static ArrayList<DeviceFirmware> getDeviceFirmwareBackupList(Context context, String markCode) {
        return JsonParser.parseList(prefs(context).getString(KEY_FIRMWARE_BACKUP_LIST + markCode, null), DeviceFirmware.class);
    }

    /** The vehicle's acceleration calibration ("a;b;c;d;e;f"); null clears it. */
    public static boolean setAccAdjust(Context context, int uvId, String accAdjust) {
        return CommonConfigStore.setUvAccAdjust(context, uvId, accAdjust);
    }

    /** The last message of a service shop; null when none was received. */
    public static M_MESSAGE_O2O getLastO2oMessage(Context context) {
        return JsonParser.fromJson(prefs(context).getString(KEY_LAST_O2O_MESSAGE, null), M_MESSAGE_O2O.class);
    }

    /** Whether a connection to a box has ever succeeded on this phone. */
    public static boolean isConnectSucceeded(Context context) {
        return prefs(context).getBoolean(KEY_CONNECT_SUCCEEDED, false);
    }
}
