package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER;

/**
 * Stores a new safe question and answer; returns the USER sent.
 */
public class UserPasswordSafeUpdateTask extends WebTask {

    private final USER user;

    public UserPasswordSafeUpdateTask(USER user, WebRequestListener listener) {
        super(listener);
        this.user = user;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("UserServices/UpdateUserSafeQuestion", user));
        return user;
    }
}
