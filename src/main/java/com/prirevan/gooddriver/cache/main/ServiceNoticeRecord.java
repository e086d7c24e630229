/*
 * Wraps one service notice object so a BaseDao can store and return it.
 */
package com.prirevan.gooddriver.cache.main;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;

class ServiceNoticeRecord extends ValueEntity<SERVICE_NOTICE>
{
    ServiceNoticeRecord(SERVICE_NOTICE value)
    {
        super(value);
    }
}
