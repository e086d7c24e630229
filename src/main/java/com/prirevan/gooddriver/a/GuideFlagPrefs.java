package com.prirevan.gooddriver.a;

import android.content.Context;

import com.prirevan.gooddriver.prefs.GuideFlagStore;

/**
 * Guide flags of the user: which hints are pending or were shown.
 */
public class GuideFlagPrefs {

    private final GuideFlagStore store;

    private GuideFlagPrefs(GuideFlagStore store) {
        this.store = store;
    }

    public static GuideFlagPrefs create(Context context) {
        return new GuideFlagPrefs(GuideFlagStore.create(context));
    }

    /** Sets the flag. */
    public void setFlag(int flag) {
        store.addFlag(flag);
    }

    /** Clears the flag. */
    public void clearFlag(int flag) {
        store.removeFlag(flag);
    }

    /** True when the flag is set. */
    public boolean hasFlag(int flag) {
        return store.hasFlag(flag);
    }
}
