package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.model.bean.USER_SETTING;

/**
 * Stop confirmed on the driving screen: with the auto-start on, the user is first told that
 * driving will start again by itself; otherwise driving stops.
 */
public class AutoCheckCallback implements DialogInterface.OnClickListener {
    private final DrivingMainTabActivity activity;

    public AutoCheckCallback(DrivingMainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        USER_SETTING setting = UserSettings.getOrCreateUserSetting();
        if (setting != null && setting.getUS_AUTO_CHECK()) {
            DrivingMainTabActivity.showAutoStartExitDialog(activity);
        } else if (activity.drivingService != null) {
            activity.drivingService.stop();
        }
    }
}
