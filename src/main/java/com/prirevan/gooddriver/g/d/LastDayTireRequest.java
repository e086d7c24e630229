package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.LastDayTireTask;

/**
 * Loads and stores the vehicle's tire readings of the last day.
 */
public class LastDayTireRequest extends LastDayTireTask {

    public LastDayTireRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
