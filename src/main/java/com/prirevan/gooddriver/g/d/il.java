package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetLastRouteTroubleTask;

/**
 * Loads the last trouble codes of a vehicle and stores them.
 */
public class il extends GetLastRouteTroubleTask {

    public il(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
