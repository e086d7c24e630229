package com.prirevan.gooddriver.config;

import android.content.Context;

import com.prirevan.gooddriver.prefs.GuideFlagStore;

/**
 * Flags of the current user (see {@link GuideFlagStore}).
 */
public class UserConfig {

    private final GuideFlagStore store;

    private UserConfig(Context context) {
        store = GuideFlagStore.create(context);
    }

    public static UserConfig getInstance(Context context) {
        return new UserConfig(context);
    }

    public boolean hasFlag(int flag) {
        return store.hasFlag(flag);
    }
}
