/*
 * Wraps one service record object so a BaseDao can store and return it.
 */
package com.prirevan.gooddriver.cache.main;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.model.bean.SERVICE_RECORD;

class ServiceRecordRecord extends ValueEntity<SERVICE_RECORD>
{
    ServiceRecordRecord(SERVICE_RECORD value)
    {
        super(value);
    }
}
