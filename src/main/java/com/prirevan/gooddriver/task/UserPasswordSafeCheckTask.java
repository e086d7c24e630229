package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER;

/**
 * Checks the answer to the safe question; returns Boolean.TRUE when it matches.
 */
public class UserPasswordSafeCheckTask extends WebTask {

    private final USER user;

    public UserPasswordSafeCheckTask(USER user, WebRequestListener listener) {
        super(listener);
        this.user = user;
    }

    @Override
    protected Object doRequest() throws Exception {
        return Boolean.valueOf(isTrue(post("UserServices/CheckUserSafe", user)));
    }
}
