package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.net.task.DeleteViolationTask;

/**
 * Deletes the vehicle's traffic violation query settings.
 */
public class DeleteViolationQueryRequest extends DeleteViolationTask {

    public DeleteViolationQueryRequest(USER_VEHICLE_VIOLATION violation) {
        super(violation);
    }
}
