package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.model.bean.USER_OIL_COST_HISTORY;

/**
 * Deletes a refuelling record.
 */
public class VehicleOilCostRecordDeleteTask extends OilCostRecordTask {

    public VehicleOilCostRecordDeleteTask(USER_OIL_COST_HISTORY history, OnUpdateListener listener) {
        super(history, listener);
    }

    @Override
    protected boolean send() throws Exception {
        return WebTask.isTrue(WebTask.get("OilCostService/DelUserOilCostHistory/" + history.getUOCH_ID()));
    }
}
