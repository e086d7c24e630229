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

    /** Little traffic left (under 50 MB) or fewer than 10 days left. */
    public boolean isAbnormal() {
        return isLowUsage();
    }

    /** Remaining traffic as text, e.g. "120MB". */
    public String getLeftUsage() {
        return getRemainingUsageText();
    }

    /** Days left; -1 when expired, -2 when there is no expiry date. */
    public int getLeftDays() {
        return getRemainingDays();
    }

    /** Used traffic as text. */
    public String getSumUsage() {
        return getUsageText();
    }
}
