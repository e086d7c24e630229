package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.net.task.AddTroubleCodeIgnoreTask;

/**
 * Adds a trouble code to the vehicle's ignore list.
 */
public class iw extends AddTroubleCodeIgnoreTask {

    public iw(TroubleCodeRecord troubleCode) {
        super(troubleCode);
    }
}
