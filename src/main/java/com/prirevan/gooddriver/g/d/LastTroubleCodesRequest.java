package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetLastRouteTroubleTask;

/**
 * Loads the last trouble codes of a vehicle and stores them.
 */
public class LastTroubleCodesRequest extends GetLastRouteTroubleTask {

    public LastTroubleCodesRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
