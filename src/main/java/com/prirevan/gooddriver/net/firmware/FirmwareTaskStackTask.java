/*
 * Runs three firmware tasks for one vehicle in a fixed order, each through doTaskSync: the
 * function list, then the purchase records, then the last firmware version. The first status that
 * is not SUCCEED is returned at once and the later tasks are skipped; otherwise the last task's
 * status is returned.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

public class FirmwareTaskStackTask extends FirmwareServiceTask {

    private USER_VEHICLE vehicle;

    public FirmwareTaskStackTask(USER_VEHICLE vehicle) {
        super("VehicleFirmwareTaskStack");

        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        TaskStatus taskStatus = new FirmwareFunctionListTask(vehicle).doTaskSync();
        if (taskStatus == TaskStatus.SUCCEED) {
            taskStatus = new PurchaseRecordListTask(vehicle).doTaskSync();
        } else {
            return taskStatus;
        }
        if (taskStatus == TaskStatus.SUCCEED) {
            taskStatus = new GetLastFirmwareVersionTask(vehicle).doTaskSync();
        } else {
            return taskStatus;
        }
        return taskStatus;
    }
}
