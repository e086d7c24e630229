package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.FuelCostRecord;
import com.prirevan.gooddriver.g.c.RefuelPhotoRecord;
import com.prirevan.gooddriver.net.task.AddOilCostHistoryTask;

/**
 * Uploads a refuelling made from pictures, with its picture record, and stores it.
 */
public class AddPictureOilCostRequest extends AddOilCostHistoryTask {

    public AddPictureOilCostRequest(FuelCostRecord record, RefuelPhotoRecord shoot) {
        super(record, shoot);
    }
}
