package com.prirevan.gooddriver.f.c.a;

import com.prirevan.gooddriver.cache.activity.CacheDatabaseAgent;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;

/**
 * The locally cached activities and the records of likes and points requests toward service shops.
 */
public class c
{
    /** The cached activity with this id, or null. */
    public static ACTIVITY_BASEINFO a(long activityId)
    {
        return CacheDatabaseAgent.getActivityBaseInfo(activityId);
    }

    /** The stored like record (type 1) for the member and user, or null. */
    public static d c(long memberId, long userId)
    {
        return d.a(CacheDatabaseAgent.getStatisType1(memberId, userId));
    }

    /** The stored points request record (type 2) for the member and user, or null. */
    public static d d(long memberId, long userId)
    {
        return d.a(CacheDatabaseAgent.getStatisType2(memberId, userId));
    }
}
