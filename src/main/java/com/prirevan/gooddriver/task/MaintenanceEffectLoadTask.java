package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.DETECT_COLD_IDLE_DATA;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * Loads the cold idle records around the maintenance done on the date (the check type picks the
 * values); returns a list of DETECT_COLD_IDLE_DATA.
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
        return parseList(get("MaintainServices/GetMaintainEffect/" + vehicle.getUV_ID() + "/" + date + "/" + checkType), DETECT_COLD_IDLE_DATA.class);
    }
}
