package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.g.c.UsageInfo;

/**
 * The stored mirror data plan usage.
 */
public class UsageDatabase {

    /** The usage stored for the id, or null. */
    public static UsageInfo getUsage(int id) {
        return UsageInfo.of(UsageStore.getUsage(id));
    }
}
