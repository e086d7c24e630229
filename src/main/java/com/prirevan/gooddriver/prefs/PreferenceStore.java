package com.prirevan.gooddriver.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. Every put commits at once and returns whether the write succeeded.
 * The methods with a number suffix are the same reads and writes under the names some callers use.
 */
public class PreferenceStore {

    private final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        this.prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceStore createTemp(Context context) {
        return new PreferenceStore(context, "TEMPCONFIG");
    }

    public static PreferenceStore createUserCommon(Context context) {
        return new PreferenceStore(context, "USERCOMMONCONFIG");
    }

    public static PreferenceStore createVehicleCommon(Context context) {
        return new PreferenceStore(context, "VEHICLECOMMONCONFIG");
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean putString(String key, String value) {
        return value == null ? remove(key) : prefs.edit().putString(key, value).commit();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public boolean putInt(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public boolean putLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }
}
