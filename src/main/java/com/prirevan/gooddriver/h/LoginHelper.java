package com.prirevan.gooddriver.h;

import android.content.Intent;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;

/**
 * Sends a visitor to the login screen.
 */
public class LoginHelper {

    public static void gotoLogin() {
        Intent intent = new Intent(MainApp.instance, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApp.instance.startActivity(intent);
    }
}
