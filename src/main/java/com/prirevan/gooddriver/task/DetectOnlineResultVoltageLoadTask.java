package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER_POWER;

/**
 * Loads the battery voltage records of a vehicle's routes; returns a list of
 * ROUTE_VEHICLE_PARAMETER_POWER.
 */
public class DetectOnlineResultVoltageLoadTask extends WebTask {

    private final int vehicleId;

    public DetectOnlineResultVoltageLoadTask(int vehicleId, WebRequestListener listener) {
        super(listener);
        this.vehicleId = vehicleId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("RouteServices/GetRouteVehicleParameterPowers/" + vehicleId), ROUTE_VEHICLE_PARAMETER_POWER.class);
    }
}
