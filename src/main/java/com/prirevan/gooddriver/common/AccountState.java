package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.session.UserHelper;

public class AccountState {

    /** Whether the current user is a trial account (user type 2). */
    public static boolean isTrialAccount() {
        return UserHelper.isTypeTwoUser();
    }
}
