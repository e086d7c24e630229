package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Vivo keeps both the background start-up list and the power manager in its i Manager app; newer
 * systems moved start-up management to com.vivo.permissionmanager. Candidates are tried in order.
 */
class System_VIVO extends PermissionSetting {

    private static final List<PackageActivityPair> autoStartList = Arrays.asList(
            PackageActivityPair.create("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            PackageActivityPair.create("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
            PackageActivityPair.create("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            PackageActivityPair.create("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity"));

    private static final List<PackageActivityPair> sleepList = Arrays.asList(
            PackageActivityPair.create("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"),
            PackageActivityPair.create("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity"),
            PackageActivityPair.create("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity"));

    System_VIVO(Context context, SystemType systemType) {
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
}
