package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * The auto-start hint before leaving driving: "前往设置" opens the connect settings (the hint's
 * interval), "退出驾驶" stops driving.
 */
public class AutoStartExitCallback implements DialogInterface.OnClickListener {
    private final DrivingMainTabActivity activity;

    public AutoStartExitCallback(DrivingMainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityLauncher.startActivity(activity, SettingConnectActivity.class);
        } else if (activity.drivingService != null) {
            activity.drivingService.stop();
        }
    }
}
