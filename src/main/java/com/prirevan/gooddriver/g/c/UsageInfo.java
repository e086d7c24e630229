package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.DataUsage;

/**
 * The mirror's data plan: used and remaining traffic and the days until it expires.
 */
public class UsageInfo extends DataUsage {

    /** A copy of the stored usage, or null. */
    public static UsageInfo of(DataUsage usage) {
        if (usage == null) return null;
        UsageInfo info = new UsageInfo();
        info.parseJson(usage.toJsonObject());
        return info;
    }
}
