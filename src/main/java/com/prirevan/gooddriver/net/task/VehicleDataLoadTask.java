/*
 * Loads a vehicle's settings and rearview device data by running two web tasks one after the
 * other. An exception from either stops the sequence and propagates; otherwise the task succeeds.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

public class VehicleDataLoadTask extends ServiceTask {
    private USER_VEHICLE vehicle = null;

    public VehicleDataLoadTask(USER_VEHICLE vehicle) {
        super("VehicleDataLoadTaskStack");
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        new GetUserVehicleSettingTask(vehicle).doWebTask();
        new RearviewDeviceTask(vehicle).doWebTask();
        return TaskStatus.SUCCEED;
    }

}
