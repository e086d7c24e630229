package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Logs the user in again with the given account (null: the signed-in user) and returns the fresh
 * USER.
 */
public class UserLoginTask extends WebTask {

    private final USER user;

    public UserLoginTask(USER user, WebRequestListener listener) {
        super(listener);
        this.user = user;
    }

    @Override
    protected Object doRequest() throws Exception {
        USER account = user != null ? user : UserHelper.getCurrentUser();
        return parse(post("UserServices/Login", account), USER.class);
    }
}
