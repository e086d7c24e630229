/*
 * Wraps a TripRecord as the ValueEntity that RouteSimpleTable's BaseDao works with.
 */
package com.prirevan.gooddriver.database.analyze;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.area.schedule.TripRecord;

class RouteItem extends ValueEntity<TripRecord> {
    RouteItem(TripRecord item) {
        super(item);
    }
}
