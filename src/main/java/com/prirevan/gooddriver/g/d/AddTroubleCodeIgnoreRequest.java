package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.net.task.AddTroubleCodeIgnoreTask;

/**
 * Adds a trouble code to the vehicle's ignore list.
 */
public class AddTroubleCodeIgnoreRequest extends AddTroubleCodeIgnoreTask {

    public AddTroubleCodeIgnoreRequest(TroubleCodeRecord troubleCode) {
        super(troubleCode);
    }
}
