package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;

/**
 * Loads the maintenance records of the current vehicle; returns a list of USER_MAINTAIN.
 */
public class MaintenancesLoadTask extends WebTask {

    public MaintenancesLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        USER_VEHICLE vehicle = VehicleController.getShowVehicle();
        return parseList(get("MaintainServices/GetUserMaintains/" + (vehicle == null ? 0 : vehicle.getUV_ID())), USER_MAINTAIN.class);
    }
}
