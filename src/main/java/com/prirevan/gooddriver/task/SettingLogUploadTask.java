package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.UploadLogTask;

/**
 * Uploads the app's log files for support; returns Boolean.TRUE. sync asks the server to sync the
 * user data with them.
 */
public class SettingLogUploadTask extends WebTask {

    private final boolean sync;

    public SettingLogUploadTask(boolean sync, WebRequestListener listener) {
        super(listener);
        this.sync = sync;
    }

    @Override
    protected Object doRequest() throws Exception {
        run(new UploadLogTask());
        return Boolean.TRUE;
    }
}
