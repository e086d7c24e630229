package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_CYCLE;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.ArrayList;

/**
 * Stores the maintenance cycles of a vehicle; returns the list.
 */
public class MaintenanceItemCycleUploadTask extends WebTask {

    private final int vehicleId;
    private final ArrayList<USER_MAINTAIN_CYCLE> cycles;

    public MaintenanceItemCycleUploadTask(int vehicleId, ArrayList<USER_MAINTAIN_CYCLE> cycles, WebRequestListener listener) {
        super(listener);
        this.vehicleId = vehicleId;
        this.cycles = cycles;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("MaintainServices/UpdUserMaintainCycles/" + vehicleId, JsonHelper.toJson(cycles)));
        return cycles;
    }
}
