package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;

/**
 * Stores a new maintenance record; returns it with the id the server gave.
 */
public class MaintenanceAddTask extends WebTask {

    private final USER_MAINTAIN maintain;

    public MaintenanceAddTask(USER_MAINTAIN maintain, WebRequestListener listener) {
        super(listener);
        this.maintain = maintain;
    }

    @Override
    protected Object doRequest() throws Exception {
        String id = post("MaintainServices/AddUserMaintain", maintain);
        requireTrue(id);
        maintain.setUM_ID(Integer.parseInt(id.replace("\"", "").trim()));
        return maintain;
    }
}
