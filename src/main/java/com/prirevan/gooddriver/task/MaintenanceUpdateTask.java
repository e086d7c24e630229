package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;

/**
 * Stores the changes of a maintenance record; returns it.
 */
public class MaintenanceUpdateTask extends WebTask {

    private final USER_MAINTAIN maintain;

    public MaintenanceUpdateTask(USER_MAINTAIN maintain, WebRequestListener listener) {
        super(listener);
        this.maintain = maintain;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("MaintainServices/UpdUserMaintain", maintain));
        return maintain;
    }
}
