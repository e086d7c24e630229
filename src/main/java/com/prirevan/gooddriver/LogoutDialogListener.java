package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BroadcastSender;

/**
 * Logging out was confirmed: the user is logged out, the main tabs close and the login page opens.
 */
public class LogoutDialogListener implements DialogInterface.OnClickListener {
    private final UserInfoActivity activity;

    public LogoutDialogListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserUtils.logout();
        BroadcastSender.send(activity, "com.prirevan.gooddriver.ACTION_LOGOUT");
        ActivityLauncher.startActivity(activity, LoginActivity.class);
        activity.finish();
    }
}
