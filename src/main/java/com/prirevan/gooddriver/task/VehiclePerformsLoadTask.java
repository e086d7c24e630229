package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;

/**
 * Loads the vehicle's performance test records; returns a list of USER_VEHICLE_PERFORM.
 */
public class VehiclePerformsLoadTask extends WebTask {

    private final USER_VEHICLE vehicle;

    public VehiclePerformsLoadTask(USER_VEHICLE vehicle, WebRequestListener listener) {
        super(listener);
        this.vehicle = vehicle;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("UserServices/GetUserVehiclePerforms/" + vehicle.getUV_ID()), USER_VEHICLE_PERFORM.class);
    }
}
