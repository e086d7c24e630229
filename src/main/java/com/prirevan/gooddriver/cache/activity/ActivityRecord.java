/*
 * Wraps one activity base-info object with the integer type that ActivityCacheDao writes to
 * LAB_TYPE.
 */
package com.prirevan.gooddriver.cache.activity;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;

class ActivityRecord extends ValueEntity<ACTIVITY_BASEINFO>
{
    /**
     * Stays 0 unless setType is called; CacheDatabaseAgent tags news records with 0.
     */
    private int type;

    ActivityRecord(ACTIVITY_BASEINFO value)
    {
        super(value);
    }

    ActivityRecord setType(int type)
    {
        this.type = type;
        return this;
    }

    int getType()
    {
        return type;
    }
}
