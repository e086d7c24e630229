/*
 * Holds one statistics entry: a type fixed at construction, plus user, port, member and link ids
 * and a time. These are plain fields with chaining setters that return this, and StatisCacheDao
 * maps each to its own column.
 */
package com.prirevan.gooddriver.cache.activity;

import com.prirevan.gooddriver.db.BaseEntity;

public class StatisRecord extends BaseEntity
{
    /**
     * Has no setter, so it is set only by the constructor; StatisCacheDao's fromCursor passes the
     * stored LSC_TYPE in.
     */
    private final int type;

    public StatisRecord(int type)
    {
        this.type = type;
    }

    private int uvId;

    private long spId;

    private long mbId;

    private long uuId;
    private int userId;

    private long time;
    private long linkId;

    public long getLinkId()
    {
        return linkId;
    }

    public StatisRecord setUvId(int uvId)
    {
        this.uvId = uvId;
        return this;
    }

    public StatisRecord setLinkId(long linkId)
    {
        this.linkId = linkId;
        return this;
    }

    public long getTime()
    {
        return time;
    }

    public StatisRecord setUserId(int userId)
    {
        this.userId = userId;
        return this;
    }

    public StatisRecord setTime(long time)
    {
        this.time = time;
        return this;
    }

    public int getType()
    {
        return type;
    }

    public StatisRecord setMbId(long mbId)
    {
        this.mbId = mbId;
        return this;
    }

    public long getMbId()
    {
        return mbId;
    }

    public StatisRecord setSpId(long spId)
    {
        this.spId = spId;
        return this;
    }

    public long getSpId()
    {
        return spId;
    }

    public StatisRecord setUuId(long uuId)
    {
        this.uuId = uuId;
        return this;
    }

    public long getUuId()
    {
        return uuId;
    }

    public int getUserId()
    {
        return userId;
    }

    /**
     * Supplies the UV_ID column value in StatisCacheDao and pairs with setUvId.
     */
    public int getUV_ID()
    {
        return uvId;
    }
}
