/*
 * Wraps a VehicleChangeRecord so ClearHistoryDao can pass it through the generic BaseDao methods;
 * it adds no state of its own.
 */
package com.prirevan.gooddriver.cache.trouble;

import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;
import com.prirevan.gooddriver.db.ValueEntity;

class ClearHistoryRecord extends ValueEntity<VehicleChangeRecord>
{
    ClearHistoryRecord( VehicleChangeRecord vehicleChangeRecord )
    {
        super( vehicleChangeRecord );
    }
}
