package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.model.bean.USER_OIL_COST_HISTORY;

/**
 * Stores the changes of a refuelling record.
 */
public class VehicleOilCostRecordUpdateTask extends OilCostRecordTask {

    public VehicleOilCostRecordUpdateTask(USER_OIL_COST_HISTORY history, OnUpdateListener listener) {
        super(history, listener);
    }

    @Override
    protected boolean send() throws Exception {
        return WebTask.isTrue(WebTask.post("UserServices/UpdUserOilCostHistory", history));
    }
}
