/*
 * Wraps one service card message object so a BaseDao can store and return it.
 */
package com.prirevan.gooddriver.cache.main;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.model.bean.SERVICE_CARD_MESSAGE;

class ServiceCardMessageRecord extends ValueEntity<SERVICE_CARD_MESSAGE>
{
    ServiceCardMessageRecord(SERVICE_CARD_MESSAGE value)
    {
        super(value);
    }
}
