/*
 * Stores one integer, a UUID count, in the private connect_config preferences. Reading defaults to
 * 0 when nothing was saved, and setUuidCount commits synchronously and returns whether the write
 * succeeded.
 */
package com.prirevan.gooddriver.obd.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ConnectConfig {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("connect_config", Context.MODE_PRIVATE);
    }

    public static int getUuidCount(Context context) {
        return getPrefs(context).getInt("uuid_count_key", 0);
    }

    public static boolean setUuidCount(Context context, int count) {
        return getPrefs(context).edit().putInt("uuid_count_key", count).commit();
    }
}
