package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_CLEAR_HISTORY;

/**
 * Stores a trouble code clear record; returns the USER_CLEAR_HISTORY.
 */
public class TroubleCodeClearHistoryUploadTask extends WebTask {

    private final USER_CLEAR_HISTORY history;

    public TroubleCodeClearHistoryUploadTask(USER_CLEAR_HISTORY history, WebRequestListener listener) {
        super(listener);
        this.history = history;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("UserServices/AddUserClearHistory", history));
        return history;
    }

    /** Sends the record in the background. */
    public final void upload() {
        start();
    }
}
