package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetUserManualRecommendsTask;

/**
 * Loads the maintenance recommendations of a vehicle's manual.
 */
public class ManualRecommendsRequest extends GetUserManualRecommendsTask {

    public ManualRecommendsRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
