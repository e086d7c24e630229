/*
 * Orders AppTraffic entries by getBytes from largest to smallest, so sorting puts the heaviest
 * traffic first; equal byte counts compare as 0 and keep no defined order.
 */
package com.prirevan.gooddriver.capture;

import java.util.Comparator;

/**
 * 降序比较器
 */
final class DescendingRankComparator implements Comparator<TrafficRanking.AppTraffic>
{
    @Override
    public int compare(TrafficRanking.AppTraffic lhs, TrafficRanking.AppTraffic rhs)
    {
        if(lhs.getBytes() > rhs.getBytes())
        {
            return -1;
        }
        if(lhs.getBytes() < rhs.getBytes())
        {
            return 1;
        }
        return 0;
    }
}
