package com.prirevan.gooddriver.database.analyze;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.model.local.route.CommonLine;

/**
 * Wraps a CommonLine so UserCommonLineDao can use it as its entity.
 */
class CommonLineWrapper extends ValueEntity<CommonLine> {
    CommonLineWrapper(CommonLine obj) {
        super(obj);
    }
}
