package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.FuelCostRecord;
import com.prirevan.gooddriver.net.task.AddUserOilCostHistoryTask;

/**
 * Uploads a new refuelling and stores it.
 */
public class AddOilCostRequest extends AddUserOilCostHistoryTask {

    public AddOilCostRequest(FuelCostRecord record) {
        super(record);
    }
}
