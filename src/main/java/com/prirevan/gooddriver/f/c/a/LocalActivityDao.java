package com.prirevan.gooddriver.f.c.a;

import com.prirevan.gooddriver.cache.activity.CacheDatabaseAgent;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;

/**
 * The locally cached activities and the records of likes and points requests toward service shops.
 */
public class LocalActivityDao
{
    /** The cached activity with this id, or null. */
    public static ACTIVITY_BASEINFO getActivity(long activityId)
    {
        return CacheDatabaseAgent.getActivityBaseInfo(activityId);
    }

    /** The stored like record (type 1) for the member and user, or null. */
    public static ShopActionRecord getLikeRecord(long memberId, long userId)
    {
        return ShopActionRecord.of(CacheDatabaseAgent.getStatisType1(memberId, userId));
    }

    /** The stored points request record (type 2) for the member and user, or null. */
    public static ShopActionRecord getPointsRecord(long memberId, long userId)
    {
        return ShopActionRecord.of(CacheDatabaseAgent.getStatisType2(memberId, userId));
    }
}
