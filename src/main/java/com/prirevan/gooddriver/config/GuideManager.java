package com.prirevan.gooddriver.config;

import android.content.Context;

import com.prirevan.gooddriver.prefs.GuideFlagStore;

/**
 * The guides the current user has seen, as flags of {@link GuideFlagStore}.
 */
public class GuideManager {

    private final GuideFlagStore store;

    private GuideManager(Context context) {
        store = GuideFlagStore.create(context);
    }

    public static GuideManager getInstance(Context context) {
        return new GuideManager(context);
    }

    public boolean isShown(int flag) {
        return store.hasFlag(flag);
    }

    public void markShown(int flag) {
        store.addFlag(flag);
    }
}
