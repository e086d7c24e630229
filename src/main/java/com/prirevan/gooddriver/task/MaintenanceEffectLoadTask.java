package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_DETECT_RESULT;

/**
 * Loads the effect of the maintenance done on the date (the check type picks the values); returns
 * a list of VEHICLE_DETECT_RESULT.
 */
public class MaintenanceEffectLoadTask extends WebTask {

    private final USER_VEHICLE vehicle;
    private final String date;
    private final int checkType;

    public MaintenanceEffectLoadTask(USER_VEHICLE vehicle, String date, WebRequestListener listener, int checkType) {
        super(listener);
        this.vehicle = vehicle;
        this.date = date;
        this.checkType = checkType;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("MaintainServices/GetMaintainEffect/" + vehicle.getUV_ID() + "/" + date + "/" + checkType), VEHICLE_DETECT_RESULT.class);
    }
}
