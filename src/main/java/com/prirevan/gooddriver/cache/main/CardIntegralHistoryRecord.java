/*
 * Wraps one card integral history object so CardIntegralDao can store it through BaseDao.
 */
package com.prirevan.gooddriver.cache.main;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.model.bean.SERVICE_CARD_INTEGRAL_HISTORY;

class CardIntegralHistoryRecord extends ValueEntity<SERVICE_CARD_INTEGRAL_HISTORY>
{
    CardIntegralHistoryRecord(SERVICE_CARD_INTEGRAL_HISTORY value)
    {
        super(value);
    }
}
