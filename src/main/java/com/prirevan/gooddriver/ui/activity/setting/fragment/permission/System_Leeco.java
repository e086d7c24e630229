/*
 * Gives the base PermissionSetting one auto-start entry and one sleep entry, each a single package
 * and activity pair, with matching tip string resource IDs. Both lists are static and built once
 * when the class loads, so every instance returns the same objects.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import com.prirevan.gooddriver.R;

class System_Leeco extends PermissionSetting {

    /**
     * Collections.singletonList is immutable, so any attempt to modify the returned list throws
     * UnsupportedOperationException.
     */
    private static final List<PackageActivityPair> autoStartList = Collections.singletonList(
            PackageActivityPair.create("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));

    private static final List<PackageActivityPair> sleepList = Collections.singletonList(
            PackageActivityPair.create("com.letv.android.letvsafe", "com.letv.android.letvsafe.BackgroundAppManageActivity"));

    private static final List<PackageActivityPair> permissionList = null;

    System_Leeco(Context context, SystemType systemType) {
        super(context, systemType);
    }

    @Override
    protected List<PackageActivityPair> getAutoStartList() {
        return autoStartList;
    }

    @Override
    protected List<PackageActivityPair> getSleepList() {
        return sleepList;
    }

    @Override
    protected int getAutoStartTip() {
        return R.string.permission_auto_start_tip_leeco;
    }

    @Override
    protected int getSleepTip() {
        return R.string.permission_sleep_tip_leeco;
    }
}
