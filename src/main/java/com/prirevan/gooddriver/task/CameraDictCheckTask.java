package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.CameraDictVersionTask;

/**
 * Checks whether a newer camera dictionary exists; returns the newer version number, or null when
 * the local one is current. silent marks the check at start-up.
 */
public class CameraDictCheckTask extends WebTask {

    private final boolean silent;

    public CameraDictCheckTask(boolean silent, WebRequestListener listener) {
        super(listener);
        this.silent = silent;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new CameraDictVersionTask());
    }
}
