package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER;

/**
 * Resets a forgotten password after the safe question was answered; returns the USER sent.
 */
public class UserPasswordResetTask extends WebTask {

    private final USER user;

    public UserPasswordResetTask(USER user, WebRequestListener listener) {
        super(listener);
        this.user = user;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("UserServices/ResetPassword", user));
        return user;
    }
}
