package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.VehicleDataLoadTask;

/**
 * Reloads a vehicle's settings and mirror from the server.
 */
public class hg extends VehicleDataLoadTask {

    public hg(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
