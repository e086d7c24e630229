/*
 * Wraps one service member object for storage through ServiceMemberDao.
 */
package com.prirevan.gooddriver.cache.main;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;

class ServiceMemberRecord extends ValueEntity<SERVICE_MEMBER>
{
    ServiceMemberRecord(SERVICE_MEMBER value)
    {
        super(value);
    }
}
