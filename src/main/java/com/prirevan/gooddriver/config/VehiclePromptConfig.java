package com.prirevan.gooddriver.config;

import android.content.Context;

import com.prirevan.gooddriver.prefs.PreferenceStore;

/**
 * Which prompt a vehicle's user has answered (for example 1: the mileage was confirmed).
 */
public class VehiclePromptConfig {

    private static final String KEY_PREFIX = "PROMPT_TYPE_";
    private final PreferenceStore store;

    private VehiclePromptConfig(Context context) {
        store = new PreferenceStore(context, "VehiclePromptConfig");
    }

    public static VehiclePromptConfig getInstance(Context context) {
        return new VehiclePromptConfig(context);
    }

    public boolean setPromptType(int uvId, int type) {
        return store.putInt(KEY_PREFIX + uvId, type);
    }

    public int getPromptType(int uvId) {
        return store.getInt(KEY_PREFIX + uvId, 0);
    }
}
