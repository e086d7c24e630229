package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Samsung's device-care app (China edition sm_cn, global sm, later lool) holds both the auto-run
 * list and the battery page. Candidates are tried in order.
 */
class System_Samsung extends PermissionSetting {

    private static final List<PackageActivityPair> autoStartList = Arrays.asList(
            PackageActivityPair.create("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"),
            PackageActivityPair.create("com.samsung.android.sm_cn", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"),
            PackageActivityPair.create("com.samsung.android.sm", "com.samsung.android.sm.ui.ram.AutoRunActivity"));

    private static final List<PackageActivityPair> sleepList = Arrays.asList(
            PackageActivityPair.create("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            PackageActivityPair.create("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            PackageActivityPair.create("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"));

    System_Samsung(Context context, SystemType systemType) {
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
