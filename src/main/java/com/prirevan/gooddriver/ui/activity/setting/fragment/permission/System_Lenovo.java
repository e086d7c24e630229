/*
 * Maps the base PermissionSetting's auto-start and sleep hooks onto one package and activity pair
 * each, plus two tip string resource IDs, and the two lists name different packages. The
 * constructor does nothing beyond forwarding to the superclass.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import com.prirevan.gooddriver.R;

class System_Lenovo extends PermissionSetting {

    /**
     * An immutable single-element list built once at class load and shared by all instances.
     */
    private static final List<PackageActivityPair> autoStartList = Collections.singletonList(
            PackageActivityPair.create("com.lenovo.security", "com.lenovo.security.homepage.HomePageActivity"));

    private static final List<PackageActivityPair> sleepList = Collections.singletonList(
            PackageActivityPair.create("com.lenovo.powersetting", "com.lenovo.powersetting.PowerSettingActivity"));

    private static final List<PackageActivityPair> permissionList = null;

    System_Lenovo(Context context, SystemType systemType) {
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
        return R.string.permission_auto_start_tip_lenovo;
    }

    @Override
    protected int getSleepTip() {
        return R.string.permission_sleep_tip_lenovo;
    }
}
