package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.a.b;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.firmware.AddPurchaseRecordTask;

/**
 * Opens a free firmware function for the vehicle's box; the answer is null when the function has
 * to be paid for.
 */
public class ht extends AddPurchaseRecordTask {

    public ht(USER_VEHICLE vehicle, String markCode, b function) {
        super(vehicle, markCode, function);
    }
}
