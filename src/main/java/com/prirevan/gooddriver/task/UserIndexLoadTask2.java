package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.UserIndexRequest;

/**
 * Loads a user's index page with the current vehicle; returns the USER_INDEX.
 */
public class UserIndexLoadTask2 extends WebTask {

    private final int userId;

    public UserIndexLoadTask2(int userId, WebRequestListener listener) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new UserIndexRequest(userId, 0));
    }
}
