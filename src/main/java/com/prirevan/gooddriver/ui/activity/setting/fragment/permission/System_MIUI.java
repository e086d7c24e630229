/*
 * Provides the base PermissionSetting with auto-start and sleep entries, where the first sleep
 * entry also carries extras set through putExtra that name this app. That entry needs those calls
 * before it is stored, so sleepList has no initializer and is filled in a static block, which runs
 * once at class load in textual order.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.prirevan.gooddriver.R;

class System_MIUI extends PermissionSetting {

    private static final List<PackageActivityPair> autoStartList = Collections.singletonList(
            PackageActivityPair.create("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));

    private static final List<PackageActivityPair> sleepList;

    static {
        // The extras are attached to this pair object itself, which stays in the shared static
        // list, so any later change to it affects every instance.
        PackageActivityPair miui9 = PackageActivityPair.create("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
        miui9.putExtra("package_name", "com.prirevan.gooddriver");
        // The label is a fixed non-ASCII string written as Unicode escapes.
        miui9.putExtra("package_label", "\u4f18\u9a7e");
        sleepList = Arrays.asList(miui9, PackageActivityPair.create("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity"));
    }

    private static final List<PackageActivityPair> permissionList = Arrays.asList(
            PackageActivityPair.create("com.miui.securitycenter", "com.miui.appmanager.AppManagerMainActivity"),
            PackageActivityPair.create("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"),
            PackageActivityPair.create("com.miui.securitycenter", "com.miui.securityscan.MainActivity"));

    System_MIUI(Context context, SystemType systemType) {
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
        return R.string.permission_auto_start_tip_miui;
    }

    @Override
    protected int getSleepTip() {
        return R.string.permission_sleep_tip_miui;
    }
}
