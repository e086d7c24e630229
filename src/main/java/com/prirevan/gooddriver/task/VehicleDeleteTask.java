package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.DeleteUserVehicleTask;

/**
 * Deletes the user's vehicle; returns the USER_VEHICLE.
 */
public class VehicleDeleteTask extends WebTask {

    private final USER_VEHICLE vehicle;

    public VehicleDeleteTask(USER_VEHICLE vehicle, WebRequestListener listener) {
        super(listener);
        this.vehicle = vehicle;
    }

    @Override
    protected Object doRequest() throws Exception {
        run(new DeleteUserVehicleTask(vehicle));
        return vehicle;
    }
}
