package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.TroubleCodeIgnoreListTask;

/**
 * Loads the trouble codes the user chose to ignore for the vehicle.
 */
public class IgnoredTroubleCodesRequest extends TroubleCodeIgnoreListTask {

    public IgnoredTroubleCodesRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
