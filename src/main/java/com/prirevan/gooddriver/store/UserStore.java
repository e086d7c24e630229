package com.prirevan.gooddriver.store;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * The logged-in user (see {@link UserHelper}).
 */
public class UserStore {

    /** 0 when no user is logged in. */
    public static int getUserId() {
        return UserHelper.getUserId();
    }

    /** The logged-in user, or null. */
    public static USER getUser() {
        return UserHelper.getCurrentUser();
    }
}
