package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER;

/**
 * Stores the user's new nickname; returns the USER sent.
 */
public class UserNicknameUpdateTask extends WebTask {

    private final USER user;

    public UserNicknameUpdateTask(USER user, WebRequestListener listener) {
        super(listener);
        this.user = user;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("UserServices/UpdateUserNickname", user));
        return user;
    }
}
