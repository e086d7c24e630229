package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.UserHelper;

public class UserConfig {

    /** The logged-in user, or null. */
    public static USER current() {
        return UserHelper.getCurrentUser();
    }
}
