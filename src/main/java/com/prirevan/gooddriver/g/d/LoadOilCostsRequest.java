package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetUserOilCostHistoryListTask;

/**
 * Loads the vehicle's refuellings from the server and stores them.
 */
public class LoadOilCostsRequest extends GetUserOilCostHistoryListTask {

    public LoadOilCostsRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
