package com.prirevan.gooddriver.database.analyze;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.calendar2.CommuteLine;

/**
 * Wraps a CommuteLine so UserCommonLineDao can use it as its entity.
 */
class CommonLineWrapper extends ValueEntity<CommuteLine> {
    CommonLineWrapper(CommuteLine obj) {
        super(obj);
    }
}
