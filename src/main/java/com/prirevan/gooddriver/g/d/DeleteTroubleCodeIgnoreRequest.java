package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.net.task.DelTroubleCodeIgnoreTask;

/**
 * Removes a trouble code from the vehicle's ignore list.
 */
public class DeleteTroubleCodeIgnoreRequest extends DelTroubleCodeIgnoreTask {

    public DeleteTroubleCodeIgnoreRequest(TroubleCodeRecord troubleCode) {
        super(troubleCode);
    }
}
