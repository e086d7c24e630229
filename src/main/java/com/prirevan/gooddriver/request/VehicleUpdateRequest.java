package com.prirevan.gooddriver.request;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;
import com.prirevan.gooddriver.task.WebTask;

import java.util.Map;

/**
 * Stores some fields of the vehicle, named by key (net.task.UpdateUserVehicleTask2); returns the
 * USER_VEHICLE.
 */
public class VehicleUpdateRequest extends WebTask {

    private final USER_VEHICLE vehicle;

    private final Map<String, Object> values;

    public VehicleUpdateRequest(USER_VEHICLE vehicle, Map<String, Object> values, WebRequestListener listener) {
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
