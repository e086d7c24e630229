package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.net.task.TrafficViolationSaveTask;

/**
 * Saves the vehicle's traffic violation query settings.
 */
public class SaveViolationQueryRequest extends TrafficViolationSaveTask {

    public SaveViolationQueryRequest(USER_VEHICLE_VIOLATION violation) {
        super(violation);
    }
}
