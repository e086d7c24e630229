package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.net.task.AddOilPriceHistoryTask;

/**
 * Stores a new fuel price of the vehicle; returns the USER_OIL_PRICE_HISTORY.
 */
public class VehicleOilPriceUploadTask extends WebTask {

    private final USER_OIL_PRICE_HISTORY history;

    public VehicleOilPriceUploadTask(USER_OIL_PRICE_HISTORY history, WebRequestListener listener) {
        super(listener);
        this.history = history;
    }

    @Override
    protected Object doRequest() throws Exception {
        run(new AddOilPriceHistoryTask(history));
        return history;
    }
}
