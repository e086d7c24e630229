package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.SetDefaultUserVehicleTask;

/**
 * Makes the vehicle the user's default; returns the USER_VEHICLE.
 */
public class VehicleDefaultSetTask extends WebTask {

    private final USER_VEHICLE vehicle;

    public VehicleDefaultSetTask(USER_VEHICLE vehicle, WebRequestListener listener) {
        super(listener);
        this.vehicle = vehicle;
    }

    @Override
    protected Object doRequest() throws Exception {
        run(new SetDefaultUserVehicleTask(vehicle));
        return vehicle;
    }
}
