package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * The logged-in user.
 */
public class UserManager {

    /** The user id, 0 when nobody is logged in. */
    public static int getUserId() {
        return UserHelper.getUserId();
    }

    public static boolean isNotLogin() {
        return UserHelper.getCurrentUser() == null;
    }

    /** The logged-in user's own public card, or null. */
    public static USER_INDEX getCurrentUserIndex() {
        return UserHelper.createUserIndex();
    }

    /** True for user type 1. */
    public static boolean isSpecialType(int userType) {
        return UserHelper.isTypeOne(userType);
    }

    /** Progress to the next level in percent. */
    public static int getExpProgress(int current, int total) {
        return UserHelper.calcPercent(current, total);
    }
}
