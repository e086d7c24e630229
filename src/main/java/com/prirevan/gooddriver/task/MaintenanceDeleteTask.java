package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;

/**
 * Deletes a maintenance record; returns it.
 */
public class MaintenanceDeleteTask extends WebTask {

    private final USER_MAINTAIN maintain;

    public MaintenanceDeleteTask(USER_MAINTAIN maintain, WebRequestListener listener) {
        super(listener);
        this.maintain = maintain;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(get("MaintainServices/DelUserMaintain/" + maintain.getUM_ID()));
        return maintain;
    }
}
