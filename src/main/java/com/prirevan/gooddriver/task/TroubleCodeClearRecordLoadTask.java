package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_CLEAR_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * Loads the vehicle's trouble code clear records; returns a list of USER_CLEAR_HISTORY.
 */
public class TroubleCodeClearRecordLoadTask extends WebTask {

    private final USER_VEHICLE vehicle;

    public TroubleCodeClearRecordLoadTask(USER_VEHICLE vehicle, WebRequestListener listener) {
        super(listener);
        this.vehicle = vehicle;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("UserServices/GetUserClearHistoryList/" + vehicle.getUV_ID()), USER_CLEAR_HISTORY.class);
    }
}
