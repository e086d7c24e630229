package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;

/**
 * Brings the index tiles up to date: the auto-start (101) and silent (102) switches follow the
 * user setting (-1 on, -2 off); the route (211), talk (207) and expert (206) tiles reload their
 * counts in the background.
 */
public class DesktopItemFilter implements UserSettings.DesktopItemCallback {
    private final IndexActivity activity;

    public DesktopItemFilter(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItem(US_DESKTOP_ITEM item) {
        USER_SETTING setting = UserSettings.getOrCreateUserSetting();
        switch (item.getID()) {
            case 101:
                return setValue(item, setting != null && setting.getUS_AUTO_CHECK() ? -1 : -2);
            case 102:
                return setValue(item, setting != null && setting.getUS_SILENT_MODE() ? -1 : -2);
            case 211:
                new RouteItemTask(activity, item).execute();
                return false;
            case 207:
                new TalkItemTask(activity, item).execute();
                return false;
            case 206:
                new ExpertItemTask(activity, item).execute();
                return false;
            default:
                return false;
        }
    }

    private static boolean setValue(US_DESKTOP_ITEM item, int value) {
        if (item.getValue() == value) {
            return false;
        }
        item.setValue(value);
        return true;
    }
}
