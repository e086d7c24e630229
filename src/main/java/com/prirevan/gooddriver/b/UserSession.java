package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.session.UserHelper;

/**
 * The logged-in user.
 */
public class UserSession {

    /** The user id, 0 when nobody is logged in. */
    public static int getUserId() {
        return UserHelper.getUserId();
    }
}
