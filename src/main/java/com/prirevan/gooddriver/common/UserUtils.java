package com.prirevan.gooddriver.common;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.UserCharActivity;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.Date;

/**
 * The logged-in user, for the screens of the older version (see {@link UserHelper}).
 */
public class UserUtils {

    /** 0 when no user is logged in. */
    public static int getUserId() {
        return UserHelper.getUserId();
    }

    public static String getAccessToken() {
        return UserHelper.getAccessToken();
    }

    /** Whether the current user is a trial account (user type 2), which may only look. */
    public static boolean isProUser() {
        return UserHelper.isTypeTwoUser();
    }

    public static boolean isTypeOne(int userType) {
        return UserHelper.isTypeOne(userType);
    }

    public static boolean isTypeOneUser() {
        USER user = UserHelper.getCurrentUser();
        return user != null && UserHelper.isTypeOne(user.getU_TYPE());
    }

    /** current of total in whole percent, truncated (see {@link UserHelper#calcPercent}). */
    public static int getPercent(int current, int total) {
        return UserHelper.calcPercent(current, total);
    }

    /** Now, by the device clock while it agrees with the server's last time of the user. */
    public static Date getUserTime() {
        return new Date(UserHelper.getValidTimestamp());
    }

    /** Statistics start at the user's registration. */
    public static Date getStatisticStartDate() {
        return UserHelper.getRegisterDate();
    }

    public static void logout() {
        UserHelper.logout(MainApp.instance);
    }

    /** Opens the chat with the service expert. */
    public static void startTalkWithExpert(Context context) {
        Intent intent = new Intent(context, UserCharActivity.class);
        if (!(context instanceof android.app.Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
