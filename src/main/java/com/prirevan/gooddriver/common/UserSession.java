package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.session.UserHelper;

public class UserSession {

    /** 0 when no user is logged in. */
    public static int getUserId() {
        return UserHelper.getUserId();
    }
}
