/*
 * Supplies the base PermissionSetting with six auto-start pairs spread across two packages and
 * three sleep pairs in one package, plus the tip string IDs. Every list is static and fixed-size
 * from Arrays.asList, so its entries can be read but not added or removed, and all instances share
 * them.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import com.prirevan.gooddriver.R;

class System_OPPO extends PermissionSetting {

    /**
     * Five of the six entries share one package and differ only in activity path; Arrays.asList
     * keeps them in the written order.
     */
    private static final List<PackageActivityPair> autoStartList = Arrays.asList(
            PackageActivityPair.create("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity"),
            PackageActivityPair.create("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            PackageActivityPair.create("com.coloros.safecenter", "com.coloros.safecenter.permission.startupapp.StartupAppListActivity"),
            PackageActivityPair.create("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
            PackageActivityPair.create("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity"),
            PackageActivityPair.create("com.coloros.safecenter", "com.coloros.safecenter.newrequest.SecurityScanActivity"));

    /**
     * All three sleep candidates sit in the same package and differ only by activity class.
     */
    private static final List<PackageActivityPair> sleepList = Arrays.asList(
            PackageActivityPair.create("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"),
            PackageActivityPair.create("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"),
            PackageActivityPair.create("com.coloros.oppoguardelf", "com.coloros.oppoguardelf.MonitoredPkgActivity"));

    private static final List<PackageActivityPair> permissionList = Arrays.asList(
            PackageActivityPair.create("com.coloros.securitypermission", "com.coloros.securitypermission.permission.singlepage.PermissionTabActivity"),
            PackageActivityPair.create("com.coloros.safecenter", "com.coloros.safecenter.permission.singlepage.PermissionSinglePageActivity"));

    System_OPPO(Context context, SystemType systemType) {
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
        // Both tip getters return R class constants fixed at compile time, not strings.
        return R.string.permission_auto_start_tip_oppo;
    }

    @Override
    protected int getSleepTip() {
        return R.string.permission_sleep_tip_oppo;
    }
}
