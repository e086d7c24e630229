/*
 * Wraps a CheckRecord as the ValueEntity type that ClearHistoryDao reads and writes.
 */
package com.prirevan.gooddriver.check.clear;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.f.drivesetting.CheckRecord;

class ClearHistoryEntry extends ValueEntity<CheckRecord> {

    ClearHistoryEntry(CheckRecord record) {
        super(record);
    }
}
