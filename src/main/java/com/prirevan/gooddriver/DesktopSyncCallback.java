package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;

/**
 * Brings the "more" page's tiles up to date: the auto-start (101) and silent (102) switches follow
 * the user setting (-1 on, -2 off); the upload tile (211) recounts its routes.
 */
public class DesktopSyncCallback implements UserSettings.DesktopItemCallback {
    private final IndexDesktopMoreActivity activity;

    public DesktopSyncCallback(IndexDesktopMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItem(US_DESKTOP_ITEM item) {
        USER_SETTING setting = UserSettings.getOrCreateUserSetting();
        int value;
        switch (item.getID()) {
            case 101:
                value = setting != null && setting.getUS_AUTO_CHECK() ? -1 : -2;
                break;
            case 102:
                value = setting != null && setting.getUS_SILENT_MODE() ? -1 : -2;
                break;
            case 211:
                new UploadItemRefreshTask(activity, item).execute();
                return false;
            default:
                return false;
        }
        if (item.getValue() == value) {
            return false;
        }
        item.setValue(value);
        return true;
    }
}
