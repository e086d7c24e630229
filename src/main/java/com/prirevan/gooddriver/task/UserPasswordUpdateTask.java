package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER;

/**
 * Changes the password; returns the USER sent.
 */
public class UserPasswordUpdateTask extends WebTask {

    private final USER user;

    public UserPasswordUpdateTask(USER user, WebRequestListener listener) {
        super(listener);
        this.user = user;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("UserServices/UpdateUserPassword", user));
        return user;
    }
}
