package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.FuelCostRecord;
import com.prirevan.gooddriver.net.task.DeleteOilCostHistoryTask;

/**
 * Deletes a refuelling on the server and on the phone.
 */
public class fq extends DeleteOilCostHistoryTask {

    public fq(FuelCostRecord record) {
        super(record);
    }
}
