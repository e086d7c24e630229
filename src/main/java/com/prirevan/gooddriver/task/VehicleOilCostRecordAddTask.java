package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.model.bean.USER_OIL_COST_HISTORY;

/**
 * Stores a new refuelling of the vehicle; the id the server gives is kept in the record.
 */
public class VehicleOilCostRecordAddTask extends OilCostRecordTask {

    public VehicleOilCostRecordAddTask(USER_OIL_COST_HISTORY history, OnUpdateListener listener) {
        super(history, listener);
    }

    @Override
    protected boolean send() throws Exception {
        String id = WebTask.post("UserServices/AddUserOilCostHistoryInt", history);
        if (!WebTask.isTrue(id)) return false;
        history.setUOCH_ID(Integer.parseInt(id.replace("\"", "").trim()));
        return true;
    }
}
