/*
 * Wraps a GridPoint so UserLineGridDao can handle it as its entity type.
 */
package com.prirevan.gooddriver.database.analyze;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.calendar2.GridPoint;

class GridPointWrapper extends ValueEntity<GridPoint> {
    GridPointWrapper(GridPoint obj) {
        super(obj);
    }
}
