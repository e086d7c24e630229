package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_CYCLE;

/**
 * Loads the maintenance cycles of a vehicle; returns a list of USER_MAINTAIN_CYCLE.
 */
public class MaintenanceCycleListLoadTask extends WebTask {

    private final int vehicleId;

    public MaintenanceCycleListLoadTask(int vehicleId, WebRequestListener listener) {
        super(listener);
        this.vehicleId = vehicleId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("MaintainServices/GetUserMaintainCycles/" + vehicleId), USER_MAINTAIN_CYCLE.class);
    }
}
