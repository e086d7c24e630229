package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;

import java.util.HashMap;

/**
 * Stores the vehicle's current mileage; returns the USER_VEHICLE.
 */
public class VehicleMileageUpdateTask extends WebTask {

    private final USER_VEHICLE vehicle;
    private final int mileage;

    public VehicleMileageUpdateTask(USER_VEHICLE vehicle, int mileage, WebRequestListener listener) {
        super(listener);
        this.vehicle = vehicle;
        this.mileage = mileage;
    }

    @Override
    protected Object doRequest() throws Exception {
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("UV_CURRENT_MILEAGE", Integer.valueOf(mileage));
        run(new UpdateUserVehicleTask2(vehicle, values));
        vehicle.setUV_CURRENT_MILEAGE(mileage);
        return vehicle;
    }
}
