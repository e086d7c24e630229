package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.UploadFileTask;

/**
 * Uploads the local database for support; returns Boolean.TRUE.
 */
public class SettingDatabaseUploadTask extends WebTask {

    public SettingDatabaseUploadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        run(new UploadFileTask());
        return Boolean.TRUE;
    }
}
