package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.TroubleCodeIgnoreListTask;

/**
 * Loads the trouble codes the user chose to ignore for a vehicle.
 */
public class TroubleCodeIgnoreRequest extends TroubleCodeIgnoreListTask {

    public TroubleCodeIgnoreRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
