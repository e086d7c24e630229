package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;

import java.util.HashMap;

/**
 * Stores some fields of the vehicle, named by key; returns the USER_VEHICLE.
 */
public class VehicleDataUploadTask extends WebTask {

    private final USER_VEHICLE vehicle;
    private final HashMap<String, Object> values;

    public VehicleDataUploadTask(USER_VEHICLE vehicle, HashMap<String, Object> values, WebRequestListener listener) {
        super(listener);
        this.vehicle = vehicle;
        this.values = values;
    }

    @Override
    protected Object doRequest() throws Exception {
        run(new UpdateUserVehicleTask2(vehicle, values));
        return vehicle;
    }
}
