package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.net.task.AddOilPriceHistoryTask;

/**
 * Saves the oil price the user entered.
 */
public class AddOilPriceRequest extends AddOilPriceHistoryTask {

    public AddOilPriceRequest(USER_OIL_PRICE_HISTORY priceHistory) {
        super(priceHistory);
    }
}
