package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.UploadLogTask;

/**
 * Uploads the app's log files for support; returns Boolean.TRUE. sync tells whether the caller
 * syncs afterwards (the upload is the same).
 */
public class SettingLogUploadTask extends WebTask {

    public SettingLogUploadTask(boolean sync, WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        run(new UploadLogTask());
        return Boolean.TRUE;
    }
}
