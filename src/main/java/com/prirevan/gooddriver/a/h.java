package com.prirevan.gooddriver.a;

import android.content.Context;

import com.prirevan.gooddriver.prefs.GuideFlagStore;

/**
 * Guide flags of the user: which hints are pending or were shown.
 */
public class h {

    private final GuideFlagStore store;

    private h(GuideFlagStore store) {
        this.store = store;
    }

    public static h a(Context context) {
        return new h(GuideFlagStore.create(context));
    }

    /** Sets the flag. */
    public void a(int flag) {
        store.addFlag(flag);
    }

    /** Clears the flag. */
    public void b(int flag) {
        store.removeFlag(flag);
    }

    /** True when the flag is set. */
    public boolean c(int flag) {
        return store.hasFlag(flag);
    }
}
