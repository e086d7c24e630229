/*
 * Fallback subclass that returns null for both candidate lists, overrides neither tip getter, and
 * turns off the guide by returning false from showGuide.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.List;

class System_Unknown extends PermissionSetting {

    System_Unknown(Context context, SystemType systemType) {
        super(context, systemType);
    }

    @Override
    protected List<PackageActivityPair> getAutoStartList() {
        return null;
    }

    @Override
    protected List<PackageActivityPair> getSleepList() {
        return null;
    }

    @Override
    public boolean showGuide() {
        return false;
    }
}
