package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * The first settings were saved on the server: they are kept on the phone too and the main tabs
 * open.
 */
public class SettingGuideSaveCallback extends ScreenRequestListener {
    private final SettingGuideActivity activity;

    public SettingGuideSaveCallback(SettingGuideActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        SettingGuideActivity.setViewsEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        UserSettings.saveSetting(activity);
        ActivityLauncher.startActivity(activity, MainTabActivity.class);
        activity.finish();
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            SettingGuideActivity.setViewsEnabled(activity, true);
        }
    }
}
