/*
 * Supplies one auto-start pair and an empty sleep list to the base PermissionSetting, along with
 * an auto-start tip ID, and returns false from showGuide.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import com.prirevan.gooddriver.R;

class System_ZTE extends PermissionSetting {

    private static final List<PackageActivityPair> autoStartList = Collections.singletonList(
            PackageActivityPair.create("com.zte.powersavemode", "com.zte.powersavemode.autorun.AppAutoRunManager"));

    /**
     * An empty immutable list rather than null, unlike System_Unknown, so code iterating it simply
     * sees no entries.
     */
    private static final List<PackageActivityPair> sleepList = Collections.emptyList();// 不需要设置

    private static final List<PackageActivityPair> permissionList = null;

    System_ZTE(Context context, SystemType systemType) {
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
        return R.string.permission_auto_start_tip_zte;
    }

    /**
     * Overrides the public guide flag to false regardless of the lists above.
     */
    @Override
    public boolean showGuide() {
        return false;
    }// 不需要提示引导设置
}
