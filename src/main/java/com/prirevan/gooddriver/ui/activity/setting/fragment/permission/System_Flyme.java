/*
 * Supplies the base PermissionSetting with fixed, class-level lists of package and activity name
 * pairs, plus string resource IDs for the auto-start and sleep tips. The constructor only forwards
 * its context and system type to the superclass. All four overrides return constants, so the
 * result is the same for every instance and every call.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import com.prirevan.gooddriver.R;

class System_Flyme extends PermissionSetting {

    /**
     * Three candidates, all in one package; Arrays.asList gives a fixed-size list, so entries
     * cannot be added or removed.
     */
    private static final List<PackageActivityPair> autoStartList = Arrays.asList(
            PackageActivityPair.create("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"),
            PackageActivityPair.create("com.meizu.safe", "com.meizu.safe.permission.PermissionMainActivity"),
            PackageActivityPair.create("com.meizu.safe", "com.meizu.safe.security.HomeActivity"));

    private static final List<PackageActivityPair> sleepList = Arrays.asList(
            PackageActivityPair.create("com.meizu.safe", "com.meizu.safe.powerui.PowerAppPermissionActivity"),
            PackageActivityPair.create("com.meizu.safe", ""));

    private static final List<PackageActivityPair> permissionList = Arrays.asList(
            PackageActivityPair.create("com.meizu.safe", "com.meizu.safe.permission.AppPermissionActivity"),
            PackageActivityPair.create("com.meizu.safe", "com.meizu.safe.permission.PermissionMainActivity"),
            PackageActivityPair.create("com.meizu.safe", "com.meizu.safe.SecurityMainActivity"));

    System_Flyme(Context context, SystemType systemType) {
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
        // Returns a resource ID from the generated R class, not the tip text itself.
        return R.string.permission_auto_start_tip_flyme;
    }

    @Override
    protected int getSleepTip() {
        return R.string.permission_sleep_tip_flyme;
    }
}
