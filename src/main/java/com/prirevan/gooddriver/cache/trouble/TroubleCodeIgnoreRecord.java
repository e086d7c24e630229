/*
 * Pairs a trouble code record with the value stored in VTCI_STATE. The field starts at 1, and
 * addCodeIgnore sets 1 again before every write.
 */
package com.prirevan.gooddriver.cache.trouble;

import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.db.ValueEntity;

/**
 * 故障码忽略记录
 */
class TroubleCodeIgnoreRecord extends ValueEntity<TroubleCodeRecord>
{
    // 状态，默认为1
    private int state = 1;

    TroubleCodeIgnoreRecord(TroubleCodeRecord troubleCode)
    {
        super(troubleCode);
    }

    TroubleCodeIgnoreRecord setState( int state )
    {
        this.state = state;
        return this;
    }

    int getState()
    {
        return state;
    }
}
