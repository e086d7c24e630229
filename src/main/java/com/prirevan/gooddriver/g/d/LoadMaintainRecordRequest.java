package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.net.task.MaintainRecordTask;

/**
 * Loads one maintenance record of a vehicle and stores it locally.
 */
public class LoadMaintainRecordRequest extends MaintainRecordTask {

    public LoadMaintainRecordRequest(USER_VEHICLE vehicle, int maintainId) {
        super(key(vehicle, maintainId));
    }

    private static USER_VEHICLE_MAINTAIN key(USER_VEHICLE vehicle, int maintainId) {
        USER_VEHICLE_MAINTAIN maintain = new USER_VEHICLE_MAINTAIN();
        maintain.setU_ID(vehicle.getU_ID());
        maintain.setUV_ID(vehicle.getUV_ID());
        maintain.setUVM_ID(maintainId);
        return maintain;
    }
}
