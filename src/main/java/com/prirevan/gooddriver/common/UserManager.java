package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.session.UserHelper;

public class UserManager {

    /** 0 when no user is logged in. */
    public static int getUserId() {
        return UserHelper.getUserId();
    }

    public static boolean isNotLogin() {
        return UserHelper.getCurrentUser() == null;
    }
}
