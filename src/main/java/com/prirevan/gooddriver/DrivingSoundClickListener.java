package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.main.view.popwindow.Popwindow4DrivingSound;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * The driving screen's sound window: the silent switch is stored in the user setting and applied
 * to the running drive; the two setting items open the voice pages (the voice is synced again on
 * return).
 */
public class DrivingSoundClickListener implements Popwindow4DrivingSound.OnSoundItemClickListener {
    private final DrivingMainTabActivity activity;

    public DrivingSoundClickListener(DrivingMainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingVoiceItemClick(int index) {
        DrivingMainTabActivity.markVoiceSyncPending(activity);
        if (index == 0) {
            ActivityLauncher.startActivity(activity, SettingVoicePlayActivity.class);
        } else {
            ActivityLauncher.startActivity(activity, SettingVoiceAlarmActivity.class);
        }
    }

    @Override
    public void onSilentClick(boolean isSilent) {
        USER_SETTING setting = UserSettings.getOrCreateUserSetting();
        if (setting != null) {
            setting.setUS_SILENT_MODE(isSilent);
            UserSettings.saveSetting(activity);
        }
        activity.silent = isSilent;
        if (activity.drivingService != null) {
            activity.silent = activity.drivingService.onVoiceChanged();
        }
    }
}
