package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.session.UserHelper;

/**
 * The kind of account logged in.
 */
public class AccountHelper {

    /** True for a visitor (trial) account. */
    public static boolean isTourist() {
        return UserHelper.isTypeTwoUser();
    }
}
