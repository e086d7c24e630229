/*
 * Gives the base PermissionSetting two auto-start pairs and three sleep pairs, with the sleep
 * entries pointing into the platform settings package rather than the package used for auto-start.
 * Only the auto-start tip is overridden; getSleepTip keeps whatever the superclass returns.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import com.prirevan.gooddriver.R;

class System_SMARTISAN extends PermissionSetting {

    private static final List<PackageActivityPair> autoStartList = Arrays.asList(
            PackageActivityPair.create("com.smartisanos.security", "com.smartisanos.security.MainActivity"),
            PackageActivityPair.create("com.smartisanos.security", "com.smartisanos.security.PackagesOverview"));

    /**
     * Three activities under com.android.settings, kept in the written order by Arrays.asList.
     */
    private static final List<PackageActivityPair> sleepList = Arrays.asList(
            PackageActivityPair.create("com.android.settings", "com.android.settings.fuelgauge.appBatteryUseOptimization.AppBatteryUseOptimizationActivity"),
            PackageActivityPair.create("com.android.settings", "com.android.settings.fuelgauge.appBatteryUseOptimization.BatteryUseOptimizationActivity"),
            PackageActivityPair.create("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummaryActivity"));

    private static final List<PackageActivityPair> permissionList = null;

    System_SMARTISAN(Context context, SystemType systemType) {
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

    /**
     * No getSleepTip override follows, so a request for the sleep tip gets the inherited result.
     */
    @Override
    protected int getAutoStartTip() {
        return R.string.permission_auto_start_tip_smartisan;
    }
}
