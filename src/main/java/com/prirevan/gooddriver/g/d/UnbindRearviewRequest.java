package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.LogoutRearviewTask;

/**
 * Unbinds the rear-view mirror of a vehicle.
 */
public class UnbindRearviewRequest extends LogoutRearviewTask {

    public UnbindRearviewRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
