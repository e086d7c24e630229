package com.prirevan.gooddriver.web.task;

import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.net.task.AddOilPriceHistoryTask;

/**
 * Stores a new fuel price of the vehicle (net.task.AddOilPriceHistoryTask under the vehicle
 * settings' name).
 */
public class UpdateOilPriceTask extends AddOilPriceHistoryTask {

    public UpdateOilPriceTask(USER_OIL_PRICE_HISTORY history) {
        super(history);
    }
}
