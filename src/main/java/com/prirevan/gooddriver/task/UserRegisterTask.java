package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER;

/**
 * Registers the account and returns the new USER.
 */
public class UserRegisterTask extends WebTask {

    private final USER user;

    public UserRegisterTask(USER user, WebRequestListener listener) {
        super(listener);
        this.user = user;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parse(post("UserServices/Register", user), USER.class);
    }
}
