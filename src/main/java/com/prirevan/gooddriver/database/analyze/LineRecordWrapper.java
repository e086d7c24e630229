/*
 * Wraps an AreaSchedule by passing it to the ValueEntity constructor, as the other wrappers do.
 */
package com.prirevan.gooddriver.database.analyze;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.area.schedule.AreaSchedule;

class LineRecordWrapper extends ValueEntity<AreaSchedule> {
    LineRecordWrapper(AreaSchedule obj) {
        super(obj);
    }
}
