package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.FuelCostRecord;
import com.prirevan.gooddriver.net.task.DeleteOilCostHistoryTask;

/**
 * Deletes a refuelling on the server and on the phone.
 */
public class DeleteOilCostRequest extends DeleteOilCostHistoryTask {

    public DeleteOilCostRequest(FuelCostRecord record) {
        super(record);
    }
}
