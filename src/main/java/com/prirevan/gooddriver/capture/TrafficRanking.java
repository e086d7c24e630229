package com.prirevan.gooddriver.capture;

import java.util.Collections;
import java.util.List;

/**
 * 流量排行: apps ordered by the bytes they moved, largest first.
 */
public class TrafficRanking
{
    /** One app's network traffic. */
    public static class AppTraffic
    {
        private final String packageName;
        private final long bytes;

        public AppTraffic(String packageName, long bytes)
        {
            this.packageName = packageName;
            this.bytes = bytes;
        }

        public String getPackageName()
        {
            return packageName;
        }

        public long getBytes()
        {
            return bytes;
        }
    }

    /** Sorts the list in place, largest traffic first. */
    public static void rank(List<AppTraffic> traffics)
    {
        Collections.sort(traffics, new DescendingRankComparator());
    }
}
