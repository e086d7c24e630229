package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UserSyncTask;

/**
 * Syncs the vehicle's data with the server.
 */
public class VehicleSyncRequest extends UserSyncTask {

    public VehicleSyncRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
