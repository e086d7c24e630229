/*
 * Keeps bit flags for the current user in a UserGuideConfig preference file, building the key from
 * UserHelper.getUserId() on each read or write. Each instance reads the int once into cachedFlags,
 * then works on that copy and writes the whole value back after a change, so it does not see later
 * writes made by other instances.
 */
package com.prirevan.gooddriver.prefs;

import android.content.Context;

import com.prirevan.gooddriver.session.UserHelper;

public class GuideFlagStore {
    private static final String PREFS_NAME = "UserGuideConfig";
    private static final String KEY_PREFIX = "COMMOM_GUIDE_KEY_";

    private final Context context;
    /**
     * -1 means not yet read; loadFlags replaces it with the stored value, which is 0 when none is
     * stored.
     */
    private int cachedFlags = -1;

    private GuideFlagStore(Context context) {
        this.context = context.getApplicationContext();
    }

    private static PreferenceStore store(Context context) {
        return new PreferenceStore(context, PREFS_NAME); }

    public static GuideFlagStore create(Context context) { return new GuideFlagStore(context); }

    public static void reset() {}

    private static boolean saveFlags(Context context, int flags) {
        String key = KEY_PREFIX + UserHelper.getUserId();
        return store(context).putInt(key, flags);
    }

    private void loadFlags() {
        if (cachedFlags == -1) {
            cachedFlags = readFlags(context);
        }
    }

    private static int readFlags(Context context) {
        String key = KEY_PREFIX + UserHelper.getUserId();
        return store(context).getInt(key, 0);
    }

    public void addFlag(int flag) {
        loadFlags();
        if (!hasFlag(flag)) {
            cachedFlags |= flag;
            saveFlags(context, cachedFlags);
        }
    }

    public void removeFlag(int flag) {
        loadFlags();
        // hasFlag needs all bits of flag, so e.g. cached 0b0100 with flag 0b0110 clears nothing.
        if (hasFlag(flag)) {
            cachedFlags &= ~flag;
            saveFlags(context, cachedFlags);
        }
    }

    public boolean hasFlag(int flag) {
        loadFlags();
        return (cachedFlags & flag) == flag;
    }
}
