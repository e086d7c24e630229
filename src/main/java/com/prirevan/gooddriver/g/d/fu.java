package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.ag;
import com.prirevan.gooddriver.g.c.ai;
import com.prirevan.gooddriver.net.task.AddOilCostHistoryTask;

/**
 * Uploads a refuelling made from pictures, with its picture record, and stores it.
 */
public class fu extends AddOilCostHistoryTask {

    public fu(ag record, ai shoot) {
        super(record, shoot);
    }
}
