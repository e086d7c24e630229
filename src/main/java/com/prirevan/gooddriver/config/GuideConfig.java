package com.prirevan.gooddriver.config;

import android.content.Context;

import com.prirevan.gooddriver.prefs.GuideFlagStore;

/**
 * The guides the current user has seen, as flags of {@link GuideFlagStore}.
 */
public class GuideConfig {

    private final GuideFlagStore store;

    private GuideConfig(Context context) {
        store = GuideFlagStore.create(context);
    }

    public static GuideConfig getInstance(Context context) {
        return new GuideConfig(context);
    }

    public boolean shouldShowGuide(int flag) {
        return !store.hasFlag(flag);
    }

    public void markGuideShown(int flag) {
        store.addFlag(flag);
    }
}
