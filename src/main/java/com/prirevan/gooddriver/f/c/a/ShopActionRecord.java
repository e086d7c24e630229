package com.prirevan.gooddriver.f.c.a;

import com.prirevan.gooddriver.cache.activity.StatisRecord;

/**
 * A stored record of an action toward a service shop (type 1 a like, type 2 a points request):
 * a {@link StatisRecord} with short accessors.
 */
public class ShopActionRecord extends StatisRecord
{
    public ShopActionRecord(int type)
    {
        super(type);
    }

    /** Copies a stored record into this type; null gives null. */
    public static ShopActionRecord of(StatisRecord record)
    {
        if (record == null)
            return null;
        ShopActionRecord copy = new ShopActionRecord(record.getType());
        copy.setUvId(record.getUV_ID());
        copy.setSpId(record.getSpId());
        copy.setMbId(record.getMbId());
        copy.setUuId(record.getUuId());
        copy.setUserId(record.getUserId());
        copy.setTime(record.getTime());
        copy.setLinkId(record.getLinkId());
        return copy;
    }

    /** Sets the time of the action (milliseconds). */
    public ShopActionRecord withTime(long time)
    {
        setTime(time);
        return this;
    }

    /** The time of the action (milliseconds). */
    public long getActionTime()
    {
        return getTime();
    }
}
